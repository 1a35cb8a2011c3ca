package com.tf.show.doc.anim;

/**
 * An element that holds an object of the model (e.g. a colour).
 */
public class CustomElement extends DocElement {

    public CustomElement() {
        this("clrVal");
    }

    public CustomElement(String name) {
        super(name);
    }

    private Object customObject;

    public Object getCustomObject() {
        return customObject;
    }

    public void setCustomObject(Object object) {
        this.customObject = object;
    }
}
