package com.tf.show.doc;

import com.tf.show.doc.text.AttributeValue;
import com.tf.show.doc.text.StyleAttribute;
import com.tf.show.doc.text.StyleType;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextType;

/**
 * Named text styles by kind of text and level. Masters keep them as text styles, stories and the
 * document as named attributes; each pair of methods is reached through the other.
 */
public interface TableStyleLookup {

    default AttributeValue getNamedAttribute(StyleType type, int level) {
        return (AttributeValue) getTextStyle((TextType) type, level);
    }

    default AttributeValue setNamedAttribute(StyleType type, int level, AttributeValue value) {
        return (AttributeValue) setTextStyle((TextType) type, level, value);
    }

    /** Stores a copy of the style, or a new empty style when it is null, and returns it. */
    default AttributeValue setNamedAttribute(StyleType type, int level, StyleAttribute value) {
        AttributeValue copy = new AttributeValue(value);
        return setNamedAttribute(type, level, copy);
    }

    default TextStyle getTextStyle(TextType type, int level) {
        return getNamedAttribute(type, level);
    }

    /** Stores the style; for null, a new empty style. Returns what is stored. */
    default TextStyle setTextStyle(TextType type, int level, TextStyle style) {
        return setNamedAttribute(type, level, (AttributeValue) style);
    }
}
