package com.tf.show.doc;

import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTransitionSpeed;

/**
 * The transition of a slide: the transition element as read, whose first child is the effect
 * (e.g. fade, wipe), with its speed or duration.
 */
public class SlideTransition implements Cloneable {

    private DocElement element;

    public SlideTransition() {
        this(new DocElement("transition"));
    }

    public SlideTransition(DocElement element) {
        this.element = element;
    }

    public DocElement getElement() {
        return element;
    }

    public void setElement(DocElement element) {
        this.element = element;
    }

    /** The duration in milliseconds ("dur"); -1 when the transition gives only a speed. */
    public float getDurationMs() {
        Object dur = element.getAttributeValue("dur");
        if (dur == null) {
            return -1f;
        }
        try {
            return Float.parseFloat(dur.toString());
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /** The speed ("spd"); null when the transition has none. */
    public STTransitionSpeed getSpeed() {
        Object spd = element.getAttributeValue("spd");
        if (spd instanceof STTransitionSpeed) {
            return (STTransitionSpeed) spd;
        }
        return spd != null ? STTransitionSpeed.fromValue(spd.toString()) : null;
    }

    /** Advance after the time in milliseconds ("advTm"); -1 when not set. */
    public int getAdvanceTime() {
        Object adv = element.getAttributeValue("advTm");
        try {
            return adv != null ? Integer.parseInt(adv.toString()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether a click advances ("advClick", true unless set to false). */
    public boolean isAdvanceOnClick() {
        Object adv = element.getAttributeValue("advClick");
        return adv == null || !("0".equals(adv.toString()) || "false".equals(adv.toString()));
    }

    @Override
    public Object clone() {
        return new SlideTransition((DocElement) element.clone());
    }
}
