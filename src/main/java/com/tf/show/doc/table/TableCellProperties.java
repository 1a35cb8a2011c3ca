/*
 * Holds one cell's format as plain fields: six border lines, four margins, anchor, centring, text
 * direction and fill, each read and written by its own accessor with no checks. As an image
 * receiver it answers the anchor and wrap mode that the cell's text layout asks for.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.text.ImageReceiver;
import app.table.FillFormat;
import com.tf.show.doc.table.type.STCoordinate;

/**
 * The properties of a table cell: its borders, margins (EMU), text anchor and direction and its
 * background. They also serve as the text settings of the cell's story.
 */
public class TableCellProperties extends TableElement implements ImageReceiver {

    /**
     * Each border stays null until a setter gives it, so a null here means the cell sets no line
     * on that side or diagonal.
     */
    private TableLineProperties left, right, top, bottom, topLeftToBottomRight, bottomLeftToTopRight;

    /** The margins that the cell gives; null where the table's default margin holds. */
    private STCoordinate leftMargin, rightMargin, topMargin, bottomMargin;

    private int anchor;

    /**
     * Boxed so that null can mean no centring was given, as distinct from false; only
     * setAnchorCenter makes it non-null.
     */
    private Boolean anchorCenter;

    /**
     * Kept as an int code and passed back unchanged; 0 until set.
     */
    private int textDirection;

    /** The cell's own fill; a cell without one takes its table style's (TableStyleFill). */
    private FillFormat fillContext = new FillFormat();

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

    public STCoordinate getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(STCoordinate leftMargin) {
        this.leftMargin = leftMargin;
    }

    public STCoordinate getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(STCoordinate rightMargin) {
        this.rightMargin = rightMargin;
    }

    public STCoordinate getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(STCoordinate topMargin) {
        this.topMargin = topMargin;
    }

    public STCoordinate getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(STCoordinate bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /** 0 top, 1 middle, 2 bottom. */
    @Override
    public int getAnchor() {
        // Returns the stored code unchecked, so 0 (top) until setAnchor is called.
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public Boolean getAnchorCenter() {
        return anchorCenter;
    }

    public void setAnchorCenter(boolean anchorCenter) {
        // Since the setter takes a primitive, the getter never returns null once this has been
        // called.
        this.anchorCenter = Boolean.valueOf(anchorCenter);
    }

    /** Cell text always wraps at the cell's width. */
    @Override
    public int getWrapMode() {
        // Fixed at 0; no field of the cell can change it.
        return 0;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    public FillFormat getFillContext() {
        // Returns the FillFormat made with these properties unless a setter replaced it, so it is
        // not null by default, though setFillContext(null) makes it null.
        return fillContext;
    }

    public void setFillContext(FillFormat fillContext) {
        this.fillContext = fillContext;
    }
}
