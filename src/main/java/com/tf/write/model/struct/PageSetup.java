package com.tf.write.model.struct;

/**
 * Page setup of a section: paper size and orientation, and the page borders with how they are
 * placed. Border sides: 0 top, 1 left, 2 bottom, 3 right.
 */
public class PageSetup {
    private final BorderLine[] borders = new BorderLine[4];
    private int orientation;
    private int pageSize;
    private int pageType;
    private int display;
    private int offsetFrom;
    private int zOrder;

    public BorderLine getBorder(int side) {
        return borders[side];
    }

    public void setBorder(int side, BorderLine line) {
        if (side >= 0 && side < borders.length) {
            borders[side] = line;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setPageType(int type) {
        pageType = type;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    /** Where the borders' space is measured from: 0 the text, 1 the page's edge. */
    public int getOffsetFrom() {
        return offsetFrom;
    }

    public void setOffsetFrom(int offsetFrom) {
        this.offsetFrom = offsetFrom;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }
}
