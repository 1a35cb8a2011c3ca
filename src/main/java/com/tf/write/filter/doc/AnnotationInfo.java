package com.tf.write.filter.doc;

/**
 * A mark in the main text where a bookmark or a comment's range starts or ends: its kind (1
 * bookmark start, 2 bookmark end, 3 comment start, 4 comment end), the id shared by a start and
 * its end, the bookmark's name and the character position. A mark is pending until the converter
 * has taken it.
 */
public class AnnotationInfo {
    private final int type;
    private final int id;
    private final String name;
    private final int fc;
    private boolean taken;

    public AnnotationInfo(int type, int id, String name, int fc) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.fc = fc;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** the character position of the mark */
    public int getFc() {
        return fc;
    }

    public boolean isPending() {
        return !taken;
    }

    public boolean isAvailable() {
        return !taken;
    }

    void take() {
        taken = true;
    }
}
