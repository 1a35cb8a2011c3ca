package com.tf.write.model;

/** The main text of a document. Its root is the body, which holds the sections. */
public class MainStory extends TextModel {
    public MainStory(BaseWriteModel document, int index) {
        super(DocumentConstants.BODY, document, index);
    }
}
