package com.tf.write.model;

/** A stretch of a story's text, such as a paragraph, with the story it is in. */
public interface Story {
    TextModel getTextModel();

    int getStartOffset();

    int getEndOffset();
}
