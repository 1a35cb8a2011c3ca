package com.tf.write.model.struct;

/** One text column of a section: its width and the space after it, in twips. */
public class Col {
    private int width;
    private int space;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSpace() {
        return space;
    }

    public void setSpacing(int space) {
        this.space = space;
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
