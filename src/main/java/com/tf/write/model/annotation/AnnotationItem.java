package com.tf.write.model.annotation;

/** A range of marked text in a story. */
public class AnnotationItem {
    protected int start;
    protected int end;

    public AnnotationItem() {
    }

    public AnnotationItem(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
