package com.tf.show.doc;

import com.tf.show.doc.text.LevelStyle;
import com.tf.show.doc.text.TextType;

/**
 * Level styles by kind of text.
 */
public interface TextStyleContainer extends TableStyleLookup {

    default LevelStyle getLevelStyle(TextType type, int level) {
        return getTextStyle(type, level);
    }
}
