package com.tf.show.doc.table;

import com.tf.show.doc.text.ImageReceiver;
import app.table.FillFormat;

/**
 * The properties of a table cell: its borders, margins (EMU), text anchor and direction and its
 * background. They also serve as the text settings of the cell's story.
 */
public class TableCellProperties extends TableElement implements ImageReceiver {

    /** Default left and right margins: 0.1 inch. */
    private static final int DEFAULT_MARGIN_LR = 91440;

    /** Default top and bottom margins: 0.05 inch. */
    private static final int DEFAULT_MARGIN_TB = 45720;

    private TableLineProperties left, right, top, bottom, topLeftToBottomRight, bottomLeftToTopRight;

    private int leftMargin = DEFAULT_MARGIN_LR, rightMargin = DEFAULT_MARGIN_LR;

    private int topMargin = DEFAULT_MARGIN_TB, bottomMargin = DEFAULT_MARGIN_TB;

    private int anchor;

    private Boolean anchorCenter;

    private int textDirection;

    private FillFormat fillContext;

    public TableCellProperties(String name) {
        super(name);
    }

    public TableLineProperties getLeftBorderLineProperties() {
        return left;
    }

    public void setLeftBorderLineProperties(TableLineProperties line) {
        left = line;
    }

    public TableLineProperties getRightBorderLineProperties() {
        return right;
    }

    public void setRightBorderLineProperties(TableLineProperties line) {
        right = line;
    }

    public TableLineProperties getTopBorderLineProperties() {
        return top;
    }

    public void setTopBorderLineProperties(TableLineProperties line) {
        top = line;
    }

    public TableLineProperties getBottomBorderLineProperties() {
        return bottom;
    }

    public void setBottomBorderLineProperties(TableLineProperties line) {
        bottom = line;
    }

    public TableLineProperties getTopLefttoBottomRightBorderLineProperties() {
        return topLeftToBottomRight;
    }

    public void setTopLefttoBottomRightBorderLineProperties(TableLineProperties line) {
        topLeftToBottomRight = line;
    }

    public TableLineProperties getBottomLefttoTopRightBorderLineProperties() {
        return bottomLeftToTopRight;
    }

    public void setBottomLefttoTopRightBorderLineProperties(TableLineProperties line) {
        bottomLeftToTopRight = line;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /** 0 top, 1 middle, 2 bottom. */
    @Override
    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public Boolean getAnchorCenter() {
        return anchorCenter;
    }

    public void setAnchorCenter(boolean anchorCenter) {
        this.anchorCenter = Boolean.valueOf(anchorCenter);
    }

    /** Cell text always wraps at the cell's width. */
    @Override
    public int getWrapMode() {
        return 0;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    public FillFormat getFillContext() {
        return fillContext;
    }

    public void setFillContext(FillFormat fillContext) {
        this.fillContext = fillContext;
    }
}
