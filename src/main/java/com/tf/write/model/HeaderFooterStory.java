package com.tf.write.model;

/** The header and footer stories the document creates. */
public class HeaderFooterStory extends HeaderStory {
    public HeaderFooterStory(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }

    /** The kind of pages it is for: 1 all, 2 even, 4 first. */
    public int getHeaderFooterKind() {
        return getHeaderFooterType();
    }

    public void setType(int type) {
        setHeaderFooterType(type);
    }
}
