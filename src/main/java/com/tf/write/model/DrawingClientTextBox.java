package com.tf.write.model;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.Shape;

/**
 * The link from a shape that holds text to the story with its text (a text box story). The
 * readers set the story by one name or another; -1 means none.
 */
public class DrawingClientTextBox implements IClientTextbox {
    private final Shape shape;
    private int story = -1;
    private long objectKey = -1;

    public DrawingClientTextBox(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    public void setStoryId(int story) {
        this.story = story;
    }

    public void setStoryIndex(int story) {
        this.story = story;
    }

    /** The index of the story with the shape's text. */
    public int getSubDocumentId() {
        return story;
    }

    public int getTextIndex() {
        return story;
    }

    public void setObjectKey(long key) {
        this.objectKey = key;
    }

    public long getObjectKey() {
        return objectKey;
    }
}
