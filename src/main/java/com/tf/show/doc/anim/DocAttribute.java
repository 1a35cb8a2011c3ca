package com.tf.show.doc.anim;

/**
 * An attribute of an element of the timing model: its name and value (a string as read, or a
 * typed value).
 */
public class DocAttribute {

    private final String name;

    private final Object value;

    public DocAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
