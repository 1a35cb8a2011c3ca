package com.tf.write.model;

/** A header or footer story of a section. */
public class HeaderStory extends HeaderFooterModel {
    public HeaderStory(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }

    public void setHeaderType(int type) {
        setHeaderFooterType(type);
    }

    public int getHeaderType() {
        return getHeaderFooterType();
    }

    /** The story's root element. */
    public ModelElement getElement() {
        return getRoot();
    }

    public TextModel getStoryProperties() {
        return this;
    }
}
