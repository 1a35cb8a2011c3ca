package com.tf.show.doc;

import com.tf.show.doc.text.AttributeValue;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextType;

/**
 * A page with text styles: a master or the document.
 */
public interface ShowPage extends TableStyleLookup {

    /**
     * The style of the kind and level, made (taking what it lacks from the parent) when the page
     * has none.
     */
    default TextStyle obtainTextStyle(TextType type, int level, CharFormat parent) {
        TextStyle style = getTextStyle(type, level);
        if (style == null) {
            style = setTextStyle(type, level, null);
            style.setResolveParent(parent);
        }
        return style;
    }

    /** Same as {@link #obtainTextStyle(TextType, int, CharFormat)}. */
    default TextStyle getTextStyle(TextType type, int level, CharFormat parent) {
        return obtainTextStyle(type, level, parent);
    }

    /** The style of the kind and level; null when the page has none. */
    default TextStyle findTextStyle(TextType type, int level) {
        return getTextStyle(type, level);
    }
}
