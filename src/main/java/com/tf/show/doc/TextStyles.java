package com.tf.show.doc;

import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextType;

/**
 * Text styles that are added while a document is read.
 */
public interface TextStyles extends TableStyleLookup {

    /** Adds a new style of the kind and level that takes what it lacks from the parent. */
    default TextStyle addTextStyle(TextType type, int level, CharFormat parent) {
        TextStyle style = setTextStyle(type, level, null);
        style.setResolveParent(parent);
        return style;
    }
}
