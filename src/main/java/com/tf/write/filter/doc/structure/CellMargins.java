/*
 * Holds one MarginSpec for each side of a table cell, with a getter and setter per side and copy
 * to duplicate all four at once.
 */
package com.tf.write.filter.doc.structure;

/** The margins of a table cell, one MarginSpec a side. */
public class CellMargins {
    private MarginSpec top;
    private MarginSpec left;
    private MarginSpec bottom;
    private MarginSpec right;

    public MarginSpec getTop() {
        return top;
    }

    public void setTop(MarginSpec top) {
        this.top = top;
    }

    public MarginSpec getLeft() {
        return left;
    }

    public void setLeft(MarginSpec left) {
        this.left = left;
    }

    public MarginSpec getBottom() {
        return bottom;
    }

    public void setBottom(MarginSpec bottom) {
        this.bottom = bottom;
    }

    public MarginSpec getRight() {
        return right;
    }

    public void setRight(MarginSpec right) {
        this.right = right;
    }

    /**
     * A null side stays null in the copy. Every other side goes through MarginSpec.copy rather
     * than being assigned directly.
     */
    public CellMargins copy() {
        CellMargins c = new CellMargins();
        c.top = top == null ? null : top.copy();
        c.left = left == null ? null : left.copy();
        c.bottom = bottom == null ? null : bottom.copy();
        c.right = right == null ? null : right.copy();
        return c;
    }
}
