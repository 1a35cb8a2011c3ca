package com.tf.show.doc.text;

/**
 * A kind of text; see {@link TextStyleKind}.
 */
public interface NamedStyleKey extends TextStyleType {

    /** The kind for a placeholder type. */
    static TextStyleKind fromGroup(int placeholderType) {
        return TextStyleKind.ofPlaceholder(placeholderType);
    }
}
