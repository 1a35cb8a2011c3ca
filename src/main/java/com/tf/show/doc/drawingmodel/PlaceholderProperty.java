package com.tf.show.doc.drawingmodel;

/**
 * What a placeholder is: its type (see tfm.shapes.PlaceholderUtil: 1 title, 2 body, 3 date, 4
 * slide number, 5 footer, 6 header, 7 centred title, 8 subtitle, 9 object...), its size (0 full,
 * 1 half, 2 quarter; -2 for no placeholder), its index among the placeholders of its kind and its
 * orientation (1 vertical).
 */
public class PlaceholderProperty implements Cloneable {

    private int index;

    private int size;

    private int type;

    private int orientation;

    public PlaceholderProperty(int index, int size, int type) {
        this(index, size, type, 0);
    }

    public PlaceholderProperty(int index, int size, int type, int orientation) {
        this.index = index;
        this.size = size;
        this.type = type;
        this.orientation = orientation;
    }

    /** The placeholder type. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** The index (idx) of the placeholder among those of its slide. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
