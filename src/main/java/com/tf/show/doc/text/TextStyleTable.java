package com.tf.show.doc.text;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The text styles of a master by key (see {@link StyleType#getKey(int)}).
 */
public class TextStyleTable implements Cloneable {

    private HashMap styles = new HashMap();

    public TextStyle getStyle(String key) {
        return (TextStyle) styles.get(key);
    }

    /** Stores the style; for null, stores a new empty style. Returns what is stored. */
    public TextStyle putStyle(String key, TextStyle style) {
        if (style == null) {
            style = new AttributeValue();
        }
        styles.put(key, style);
        return style;
    }

    public void clear() {
        styles.clear();
    }

    /** A copy with copies of the styles. */
    @Override
    public Object clone() {
        TextStyleTable copy = new TextStyleTable();
        for (Iterator it = styles.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            copy.styles.put(e.getKey(), ((TextStyle) e.getValue()).clone());
        }
        return copy;
    }
}
