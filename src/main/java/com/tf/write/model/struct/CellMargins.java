/*
 * Keeps a width and a width type for each of the four sides, plus a flag per side that records
 * whether a width was ever set. The width setters and their setXxxWidth aliases raise that flag,
 * and the setXxxStyle aliases forward to the type setters. copy gives a fully independent
 * duplicate, because every field is a primitive.
 */
package com.tf.write.model.struct;

/** Cell margins: a width and a width type (0 nil, 1 pct, 2 dxa, 3 auto) per side. */
public class CellMargins implements Cloneable {
    /**
     * Widths start at 0; the has flags tell a width that was set to 0 apart from one that was
     * never set.
     */
    private int top;
    private int left;
    private int bottom;
    private int right;
    /**
     * Types start at 2, dxa by the class's numbering, and setting a type leaves that side's has
     * flag unchanged.
     */
    private int topType = 2;
    private int leftType = 2;
    private int bottomType = 2;
    private int rightType = 2;
    private boolean hasTop;
    private boolean hasLeft;
    private boolean hasBottom;
    private boolean hasRight;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
        hasTop = true;
    }


    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
        hasLeft = true;
    }


    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
        hasBottom = true;
    }


    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
        hasRight = true;
    }


    public boolean hasTop() {
        return hasTop;
    }

    public boolean hasLeft() {
        return hasLeft;
    }

    public boolean hasBottom() {
        return hasBottom;
    }

    public boolean hasRight() {
        return hasRight;
    }

    public void setTopType(int type) {
        topType = type;
    }

    public void setLeftType(int type) {
        leftType = type;
    }

    public void setBottomType(int type) {
        bottomType = type;
    }

    public void setRightType(int type) {
        rightType = type;
    }

    public void setTopStyle(int type) {
        setTopType(type);
    }

    public void setLeftStyle(int type) {
        setLeftType(type);
    }

    public void setBottomStyle(int type) {
        setBottomType(type);
    }

    public void setRightStyle(int type) {
        setRightType(type);
    }

    /**
     * Forwards to setTop, so it also marks the top as set.
     */
    public void setTopWidth(int width) {
        setTop(width);
    }

    public void setLeftWidth(int width) {
        setLeft(width);
    }

    public void setBottomWidth(int width) {
        setBottom(width);
    }

    public void setRightWidth(int width) {
        setRight(width);
    }

    public int getTopType() {
        return topType;
    }

    public int getLeftType() {
        return leftType;
    }

    public int getBottomType() {
        return bottomType;
    }

    public int getRightType() {
        return rightType;
    }

    public CellMargins copy() {
        try {
            // The class implements Cloneable, so clone does not throw here and the catch only
            // satisfies the checked exception; the copy carries the has flags along with the
            // widths.
            return (CellMargins) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
