package com.tf.write.model;

/** A leaf of the element tree: a run of text in one paragraph. */
public interface RunElement {
    int getEnd();

    ModelElement getParagraph();

    int getPropertiesId();
}
