package com.tf.write.model;

/** The root element types of header and footer stories. */
public final class ElementTypes {
    public static final ElementType HEADER = DocumentConstants.HEADER;
    public static final ElementType FOOTER = DocumentConstants.FOOTER;

    private ElementTypes() {
    }
}
