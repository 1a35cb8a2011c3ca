package com.tf.show.doc.text;

import java.util.HashMap;

/**
 * The named styles of a story by key (see {@link StyleType#getKey(int)}).
 */
public class NamedStyles implements Cloneable {

    private HashMap styles = new HashMap();

    public AttributeValue get(String key) {
        return (AttributeValue) styles.get(key);
    }

    /** Stores the style; for null, stores a new empty style. Returns what is stored. */
    public AttributeValue put(String key, AttributeValue value) {
        if (value == null) {
            value = new AttributeValue();
        }
        styles.put(key, value);
        return value;
    }

    public void clear() {
        styles.clear();
    }

    @Override
    public Object clone() {
        NamedStyles copy = new NamedStyles();
        copy.styles = (HashMap) styles.clone();
        return copy;
    }
}
