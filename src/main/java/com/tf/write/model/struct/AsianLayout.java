/*
 * Holds a run's East Asian layout settings as plain fields, each set and read on its own: an id,
 * whether characters are combined, the bracket code around them, and the vertical and
 * vertical-compress flags. A new instance has every flag false and both id and brackets at 0.
 */
package com.tf.write.model.struct;

/** East Asian layout of a run: combined characters and their brackets. */
public class AsianLayout {
    private int id;
    private boolean combine;
    private byte combineBrackets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCombine() {
        return combine;
    }

    public void setCombine(boolean combine) {
        this.combine = combine;
    }

    /**
     * The two vertical flags are independent; setting vertical leaves verticalCompress unchanged.
     */
    private boolean vertical;
    private boolean verticalCompress;

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isVerticalCompress() {
        return verticalCompress;
    }

    public void setVerticalCompress(boolean verticalCompress) {
        this.verticalCompress = verticalCompress;
    }

    public byte getCombineBrackets() {
        return combineBrackets;
    }

    public void setCombineBrackets(byte brackets) {
        combineBrackets = brackets;
    }
}
