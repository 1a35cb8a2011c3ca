package com.tf.thinkdroid.calc.view;

/**
 * The state of a pinch zoom: the zoom when it began, the finger's focus, and the cell under it
 * (row and column with the fraction of the cell and the offset in the pane) that should stay in
 * place; hint bit 1 marks a focus in frozen columns, bit 2 in frozen rows.
 */
public class PivotZoomState {
    public float zoom;
    public int focusX;
    public int focusY;
    /** the point in the scrolling pane that stays under the finger */
    public float pivotX;
    public float pivotY;
    public int row;
    public int col;
    public float rowRatio;
    public float colRatio;
    public int offsetX;
    public int offsetY;
    public int hint;

    public void copyFrom(PivotZoomState other) {
        zoom = other.zoom;
        focusX = other.focusX;
        focusY = other.focusY;
        pivotX = other.pivotX;
        pivotY = other.pivotY;
        row = other.row;
        col = other.col;
        rowRatio = other.rowRatio;
        colRatio = other.colRatio;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        hint = other.hint;
    }
}
