package com.tf.show.doc.text;

/**
 * A kind of text; see {@link TextStyleKind}.
 */
public interface TextType extends StyleType {

    /** The kind for a text type of the binary format. */
    static TextStyleKind fromValue(int type) {
        return TextStyleKind.ofValue(type);
    }

    /** The kind for a placeholder type. */
    static TextStyleKind fromPlaceholderIndex(int placeholderType) {
        return TextStyleKind.ofPlaceholder(placeholderType);
    }
}
