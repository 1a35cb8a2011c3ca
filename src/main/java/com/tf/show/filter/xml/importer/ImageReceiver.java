/*
 * Builds an animation timing tree from SAX events. begin puts a root on a stack of open elements.
 * Each start creates an element for its tag, copies its attributes, appends it to the element on
 * top of the stack and pushes it, and end pops it again. Text is appended only to string elements,
 * such as attrName. Callers must call begin before the events and finish afterwards to take the
 * root; events outside that window are ignored because the stack is empty.
 */
package com.tf.show.filter.xml.importer;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;

import com.tf.show.doc.anim.*;

/**
 * Reads the timing tree of a slide and the effect of its transition into the timing model: each
 * element becomes an element of its type (time nodes, behaviours, conditions, targets...) under
 * the one that holds it, with its attributes. Shape ids are kept as numbers and transition
 * directions and speeds as constants of their types.
 */
public class ImageReceiver extends LineParser {

    /**
     * Maps tag names to the element classes built for them, and several tags share a class (the
     * four condition lists, the three time node lists, pRg and charRg); tags missing from the map
     * become plain DocElements.
     */
    private static final HashMap TYPES = new HashMap();

    static {
        Object[][] types = { { "par", CTTLTimeNodeParallel.class }, { "seq", CTTLTimeNodeSequence.class },
                { "excl", CTTLTimeNodeExclusive.class }, { "tnLst", CTTimeNodeList.class },
                { "childTnLst", CTTimeNodeList.class }, { "subTnLst", CTTimeNodeList.class },
                { "bldLst", CTBuildList.class }, { "bldP", CTTLBuildParagraph.class },
                { "cTn", CTTLCommonTimeNodeData.class }, { "stCondLst", CTTLTimeConditionList.class },
                { "endCondLst", CTTLTimeConditionList.class }, { "prevCondLst", CTTLTimeConditionList.class },
                { "nextCondLst", CTTLTimeConditionList.class }, { "cond", CTTLTimeCondition.class },
                { "endSync", CTTLTimeCondition.class }, { "tn", CTTLTriggerTimeNodeID.class },
                { "rtn", CTTLTriggerRuntimeNode.class }, { "tgtEl", CTTLTimeTargetElement.class },
                { "spTgt", CTTLShapeTargetElement.class }, { "txEl", CTTLTextTargetElement.class },
                { "pRg", CTIndexRange.class }, { "charRg", CTIndexRange.class }, { "sndTgt", CTEmbeddedWAVAudioFile.class },
                { "snd", CTEmbeddedWAVAudioFile.class }, { "cBhvr", CTTLCommonBehaviorData.class },
                { "attrNameLst", CTTLBehaviorAttributeNameList.class }, { "attrName", StringElement.class },
                { "anim", CTTLAnimateBehavior.class }, { "tavLst", CTTLTimeAnimateValueList.class },
                { "tav", CTTLTimeAnimateValue.class }, { "val", CTTLAnimVariant.class }, { "to", CTTLAnimVariant.class },
                { "progress", CTTLAnimVariant.class }, { "clrVal", CustomElement.class },
                { "animClr", CTTLAnimateColorBehavior.class }, { "animEffect", CTTLAnimateEffectBehavior.class },
                { "animMotion", CTTLAnimateMotionBehavior.class }, { "animRot", CTTLAnimateRotationBehavior.class },
                { "animScale", CTTLAnimateScaleBehavior.class }, { "set", CTTLSetBehavior.class },
                { "cmd", CTTLCommandBehavior.class }, { "iterate", CTTLIterateData.class },
                { "tmAbs", CTTLIterateIntervalTime.class }, { "tmPct", CTTLIterateIntervalPercentage.class },
                { "audio", CTTLMediaNodeAudio.class }, { "video", CTTLMediaNodeVideo.class },
                { "cMediaNode", CTTLCommonMediaNodeData.class }, { "rgb", CTTLByRgbColorTransform.class } };
        // Fills the map once, when the class loads; afterwards it is only read.
        for (int i = 0; i < types.length; i++) {
            TYPES.put(types[i][0], types[i][1]);
        }
    }

    /**
     * Holds the open elements, and the one on top is the parent of the next started element; the
     * root stays at the bottom for the whole read.
     */
    private final Stack elements = new Stack();

    private DocElement root;

    public ImageReceiver(ShapeImportHandler context) {
        super(context);
    }

    /** Starts reading a tree under the root element. */
    void begin(DocElement root) {
        this.root = root;
        // Clearing first drops any elements left open by an earlier read that never reached
        // finish.
        elements.clear();
        elements.push(root);
    }

    /** Ends reading the tree and returns its root. */
    DocElement finish() {
        DocElement result = root;
        // Dropping the root and the stack makes start ignore events until the next begin.
        root = null;
        elements.clear();
        return result;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // Outside begin and finish the stack is empty, so the element is skipped instead of
        // failing on peek.
        if (elements.isEmpty()) {
            return;
        }
        DocElement parent = (DocElement) elements.peek();
        DocElement element = create(name, parent);
        copyAttributes(element, attrs);
        // Attributes are copied before the element is attached, and it is pushed so its own
        // children nest under it.
        parent.appendChildNode(element);
        elements.push(element);
    }

    private static DocElement create(String name, DocElement parent) {
        Class type = (Class) TYPES.get(name);
        // The meaning of by, from and to depends on the parent: under a motion or scale behaviour
        // they are points, and under a colour behaviour by is a colour transform while from and to
        // are custom colour elements. Elsewhere to keeps its mapped variant class, and by and from
        // become plain elements. Example: a to inside animScale gives a CTTLPoint, while inside
        // anim it gives a CTTLAnimVariant.
        if ((name.equals("by") || name.equals("from") || name.equals("to")) && parent != null) {
            if (parent instanceof CTTLAnimateMotionBehavior || parent instanceof CTTLAnimateScaleBehavior) {
                type = CTTLPoint.class;
            } else if (parent instanceof CTTLAnimateColorBehavior) {
                type = name.equals("by") ? CTTLByAnimateColorTransform.class : CustomElement.class;
            }
        }
        if (type != null) {
            try {
                // Every mapped class is built by reflection through a constructor that takes the
                // tag name; any failure here is rethrown as IllegalStateException, so the element
                // is not dropped silently.
                return (DocElement) type.getConstructor(new Class[] { String.class }).newInstance(new Object[] { name });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return new DocElement(name);
    }

    /** Copies the attributes, keeping shape ids as numbers and directions and speeds as constants. */
    static void copyAttributes(DocElement element, Attributes attrs) {
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.getLocalName(i);
            // A parser that is not namespace-aware can leave the local name empty, so the
            // qualified name is used instead.
            if (name == null || name.length() == 0) {
                name = attrs.getQName(i);
            }
            String value = attrs.getValue(i);
            Object typed = value;
            if (name.equals("spid")) {
                try {
                    // A spid such as " 12 " becomes Integer 12, but a non-number stays the
                    // original string, so the type of this attribute's value depends on the input.
                    typed = Integer.valueOf(value.trim());
                } catch (NumberFormatException e) {
                    typed = value;
                }
            } else if (name.equals("dir")) {
                typed = direction(value);
            } else if (name.equals("spd")) {
                // An unknown speed keeps its string value instead of becoming null.
                Object speed = STTransitionSpeed.fromValue(value);
                typed = speed != null ? speed : value;
            }
            element.setAttributeValue(name, typed);
        }
    }

    /**
     * Tries the side, corner, general and colour direction types in that order and takes the first
     * one that accepts the string, so a value known to several types gets the earliest; an
     * unrecognised value stays a string.
     */
    private static Object direction(String value) {
        Object dir = STTransitionSideDirectionType.fromValue(value);
        if (dir == null) {
            dir = STTransitionCornerDirectionType.fromValue(value);
        }
        if (dir == null) {
            dir = STDirection.fromValue(value);
        }
        if (dir == null) {
            dir = STTLAnimateColorDirection.fromValue(value);
        }
        return dir != null ? dir : value;
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        if (!elements.isEmpty() && elements.peek() instanceof StringElement) {
            StringElement element = (StringElement) elements.peek();
            String content = element.getContent();
            // SAX may deliver one text run over several calls, so each chunk is appended to the
            // content already there.
            element.setTextContent((content != null ? content : "") + new String(chars, start, length));
        }
    }

    @Override
    public void end(String name) {
        // The root is never popped, so an end without a matching start cannot empty the stack, and
        // later elements still attach under the root.
        if (elements.size() > 1) {
            elements.pop();
        }
    }
}
