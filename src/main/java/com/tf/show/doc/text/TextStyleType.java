package com.tf.show.doc.text;

/**
 * A kind of text; see {@link TextStyleKind}.
 */
public interface TextStyleType extends TextType {

    /** The kind for a text type (a master style's level) of the binary format. */
    static TextStyleKind fromLevel(int type) {
        return TextStyleKind.ofValue(type);
    }

    /** The kind for the instance of a text master style atom. */
    static TextStyleKind fromInstance(int instance) {
        return TextStyleKind.ofValue(instance);
    }

    static TextStyleKind fromPlaceholder(int placeholderType) {
        return TextStyleKind.ofPlaceholder(placeholderType);
    }

    static TextStyleKind forPlaceholder(int placeholderType) {
        return TextStyleKind.ofPlaceholder(placeholderType);
    }
}
