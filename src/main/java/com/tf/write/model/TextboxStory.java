package com.tf.write.model;

/** The story of a text box or of the text of a shape. */
public class TextboxStory extends ObjectReference {
    public TextboxStory(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }
}
