/*
 * Holds a flag and left and right positions as plain fields, each read and written on its own with
 * no checks; a new instance has the flag false and both positions at 0.
 */
package com.tf.write.model.struct;

/** The tab position that follows a list number. */
public class LevelPosition {
    private boolean flag;
    private int left;
    private int right;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
