/*
 * Works out, and caches in a SlideTransitionList, the transition settings for each slide index.
 * getTransitionSlide returns cached settings or resolves them from the slide's transition element.
 * The first child element picks a TransitionEffect, and the duration comes from explicit
 * milliseconds, a speed, or the effect's default. The flags come from direction attributes or from
 * the element name. Slides with no transition, or whose element fails to resolve, get the first
 * TransitionEffect; each result is written back to the list.
 */
package app.slides;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.SlideTransitionList;
import com.tf.show.doc.TransitionSettings;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;

import java.util.List;

public class SlideTransitionResolver {
    private SlideTransitionList transitionList;
    private ShowDoc doc;

    public SlideTransitionResolver(ShowDoc doc, SlideTransitionList transitions) {
        super();
        transitionList = transitions;
        this.doc = doc;
    }

    /**
     * Converts a speed to seconds: slow gives 2, medium 1 and fast 0.5. Any other value, null
     * included, gives 0.
     */
    private float speedToDuration(STTransitionSpeed speed) {
        float duration;
        if (speed == STTransitionSpeed.SLOW){
            duration = 2F;
        } else if (speed == STTransitionSpeed.MEDIUM){
            duration = 1F;
        } else if (speed == STTransitionSpeed.FAST){
            duration = 0.5F;
        } else{
            duration = 0.0F;
        }

        return duration;
    }

    /**
     * Maps a direction value to a flag code. Side directions give 1 to 4 (left, right, up, down)
     * and corners give 5 to 8 (left-up, left-down, right-up, right-down). Horizontal gives 3,
     * vertical gives 1 and any Boolean gives 0. Anything else, including an unmatched member or
     * null, gives 1.
     */
    private int directionToCode(Object direction) {
        int code;
        if (direction instanceof STTransitionSideDirectionType) {
            String name = ((STTransitionSideDirectionType) direction).name();
            if (name.equals(STTransitionSideDirectionType.LEFT.name())){
                code = 1;
            } else if (name.equals(STTransitionSideDirectionType.RIGHT.name())){
                code = 2;
            } else if (name.equals(STTransitionSideDirectionType.UP.name())){
                code = 3;
            } else if (name.equals(STTransitionSideDirectionType.DOWN.name())){
                code = 4;
            } else{
                code = 1;
            }
        } else if (direction instanceof STTransitionCornerDirectionType) {
            String name = ((STTransitionCornerDirectionType) direction).name();
            if (name.equals(STTransitionCornerDirectionType.LEFT_UP.name())){
                code = 5;
            } else if (name.equals(STTransitionCornerDirectionType.LEFT_DOWN.name())){
                code = 6;
            } else if (name.equals(STTransitionCornerDirectionType.RIGHT_UP.name())){
                code = 7;
            } else if (name.equals(STTransitionCornerDirectionType.RIGHT_DOWN.name())){
                code = 8;
            } else{
                code = 1;
            }
        } else if (direction instanceof STDirection) {
            String name = ((STDirection) direction).name();
            if (name.equals(STDirection.HORIZONTAL.name())){
                code = 3;
            } else if (name.equals(STDirection.VERTICAL.name())){
                code = 1;
            } else{
                code = 1;
            }
        } else if (direction instanceof Boolean) {
            code = 0;
        } else{
            code = 1;
        }
        return code;
    }

    /**
     * Gives the flags for an element that has no attributes, by its name. blinds and checker take
     * the horizontal code 3, strips takes the left-up code 5, newsflash takes 131072 and any other
     * name takes 1.
     */
    private int nameToCode(String name) {
        int code;
        if (name.equals("blinds")){
            code = directionToCode(STDirection.HORIZONTAL);
        } else if (name.equals("strips")){
            code = directionToCode(STTransitionCornerDirectionType.LEFT_UP);
        } else if (name.equals("checker")){
            code = directionToCode(STDirection.HORIZONTAL);
        } else if (name.equals("newsflash")){
            code = 131072;
        } else{
            code = 1;
        }
        return code;
    }

    /**
     * Returns the slide's transition, or null for a null slide.
     */
    private SlideTransition getTransition(SlideBase slide) {
        SlideTransition transition;
        if (slide != null) {
            transition = slide.getTransition();
        } else {
            transition = null;
        }
        return transition;
    }

    /**
     * Stores the settings and reads them back, so the caller gets the list's own entry.
     */
    private TransitionSettings applyAndGetSlide(int index, int code, float duration, int flags) {
        applyEffect(index, code, duration, flags);
        return transitionList.getSettings(index);
    }

    /**
     * A missing transition, or any exception while building, falls back to the default effect, so
     * a malformed element still gets settings.
     */
    private TransitionSettings resolveTransition(int index, SlideTransition slideTransition) {
        TransitionSettings setting;
        try {
            if (slideTransition != null) {
                setting = buildFromTransition(index, slideTransition);
            } else {
                setting = buildDefaultSlide(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            setting = buildDefaultSlide(index);
        }

        return setting;
    }

    /**
     * Picks the effect by its position in TransitionEffect.values(), so reordering that enum
     * changes the mapping. An hncExtTransition element is looked up by its type attribute instead.
     * A fade whose first attribute is thruBlk maps to position 3, and any other fade to 2.
     * scalerotate and newsflash share 9, and any unlisted name gets 6.
     */
    private TransitionEffect findEffect(DocElement docelement) {
        TransitionEffect[] effects = TransitionEffect.values();
        TransitionEffect effect;

        String eleName = docelement.getName();
        if (eleName.equals("hncExtTransition")) {
            eleName = docelement.getAttributeValue("type").toString();
        }

        if (eleName.equals("wipe")){
            effect = effects[1];
        } else if (eleName.equals("fade")) {
            List attributes = docelement.getAttributes();

            // A fade with a null or empty attribute list is the plain fade.
            if ((attributes == null) || (attributes.size() == 0)) {
                effect = effects[2];
            } else {
                DocAttribute attribute = (DocAttribute) attributes.get(0);
                String thrublk = "thruBlk";

                if (attribute.getName().equals(thrublk))
                    effect = effects[3];
                else
                    effect = effects[2];
            }
        } else if (eleName.equals("strips")){
            effect = effects[4];
        } else if (eleName.equals("checker")){
            effect = effects[5];
        } else if (eleName.equals("reflection")){
            effect = effects[7];
        } else if (eleName.equals("helix")){
            effect = effects[8];
        } else if (!eleName.equals("scalerotate") && !eleName.equals("newsflash")){
            if (eleName.equals("doorway")){
                effect = effects[10];
            } else if (eleName.equals("cube")){
                effect = effects[11];
            } else if (eleName.equals("pivot")){
                effect = effects[12];
            } else if (eleName.equals("revolvingdoor")){
                effect = effects[13];
            } else if (eleName.equals("tileflip")){
                effect = effects[14];
            } else if (eleName.equals("swap")){
                effect = effects[15];
            } else if (eleName.equals("flip")){
                effect = effects[16];
            } else if (eleName.equals("pageflip")){
                effect = effects[17];
            } else if (eleName.equals("cover")){
                effect = effects[18];
            } else if (eleName.equals("blinds")){
                effect = effects[19];
            } else if (eleName.equals("comb")){
                effect = effects[20];
            } else if (eleName.equals("open")){
                effect = effects[21];
            } else if (eleName.equals("pageroll")){
                effect = effects[22];
            } else if (eleName.equals("subtraction")){
                effect = effects[23];
            } else{
                effect = effects[6];
            }
        } else{
            effect = effects[9];
        }

        return effect;
    }

    /**
     * Builds the default settings from the first TransitionEffect. Its speed factor is used
     * directly as the duration.
     */
    private TransitionSettings buildDefaultSlide(int index) {
        TransitionEffect transitionEffect = TransitionEffect.values()[0];
        int effectCode = transitionEffect.getCode();
        float speedFactor = transitionEffect.getSpeedFactor();
        int flags = transitionEffect.getFlags();
        return applyAndGetSlide(index, effectCode, speedFactor, flags);
    }

    private TransitionSettings buildFromTransition(int index, SlideTransition slidetransition) {
        DocElement transitiondocelement = slidetransition.getElement();
        // Only the first child element of the transition is read.
        DocElement e = transitiondocelement.getChildNode(0);
        TransitionEffect transitionEffect = findEffect(e);

        float duration;
        float speedFactor = transitionEffect.getSpeedFactor();
        float ms = slidetransition.getDurationMs();

        // -1 means no explicit duration. For example, 750 ms gives 0.75 s. Without one, a set
        // speed wins over the effect's speed factor.
        if (ms != -1F) {
            duration = ms / 1000F;
        } else {
            STTransitionSpeed speed = slidetransition.getSpeed();
            if (speed != null) {
                duration = speedToDuration(speed);
            } else {
                duration = speedFactor;
            }
        }

        int effectCode = transitionEffect.getCode();
        int flags = transitionEffect.getFlags();
        List attributes = e.getAttributes();

        // An empty attribute list takes its flags from the element name instead.
        if (attributes.size() != 0) {
            for (Object o : attributes) {
                DocAttribute attribute = (DocAttribute) o;
                // The last attr or dir attribute wins, and its direction code becomes the flags. If
                // neither is present, the effect's default flags stay.
                if (attribute.getName().equals("attr") || attribute.getName().equals("dir")) {
                    flags = directionToCode(attribute.getValue());
                }
            }
        } else {
            flags = nameToCode(e.getName());
        }

        return applyAndGetSlide(index, effectCode, duration, flags);
    }

    /**
     * A nonzero effect code marks the slide in SlideVisibilityFlags before the settings are
     * stored. Code 0 leaves that flag as it was.
     */
    private void applyEffect(int index, int code, float duration, int flags) {
        if (code != 0) {
            SlideVisibilityFlags.setFlag(index, true);
        }
        transitionList.setSettings(index, code, duration, flags);
    }

    /**
     * Finds the slide through findSlide. A slide that is not found gives a null transition, and
     * therefore the default settings.
     */
    private SlideTransition getTransitionFor(int slideIndex) {
        SlideBase slide = doc.findSlide(slideIndex);
        return getTransition(slide);
    }

    /**
     * A null from the list triggers resolution, which stores its result, so later calls for the
     * same index hit the cache.
     */
    public TransitionSettings getTransitionSlide(int index) {
        TransitionSettings settings = transitionList.getSettings(index);
        if (settings == null) {
            settings = resolveTransition(index, getTransitionFor(index));
        }

        return settings;
    }

}
