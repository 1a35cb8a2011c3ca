package com.tf.write.model;

/** A header or footer story, and which pages it is for: 1 all, 2 even, 4 first. */
public class HeaderFooterModel extends TextModel {
    private int headerFooterType = 1;

    public HeaderFooterModel(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }

    public int getHeaderFooterType() {
        return headerFooterType;
    }

    public void setHeaderFooterType(int type) {
        headerFooterType = type;
    }
}
