package com.tf.show.doc.anim;

/**
 * A hyperlink of a shape or text: its action and its target (an address, a slide...).
 */
public class CTHyperlink extends DocElement {

    public CTHyperlink() {
        this("hlinkClick");
    }

    public CTHyperlink(String name) {
        super(name);
    }

    public void setAction(String value) {
        setAttributeValue("action", value);
    }
    public String getAction() {
        Object v = getAttributeValue("action");
        return v != null ? v.toString() : null;
    }

    public void setCustomObject(Object object) {
        this.customObject = object;
    }

    public Object getCustomObject() {
        return customObject;
    }

    private Object customObject;

    public void setTooltip(String value) {
        setAttributeValue("tooltip", value);
    }
}
