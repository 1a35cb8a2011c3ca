/*
 * Fixed placeholders for building a layout a document lacks: each constant gives a placeholder
 * type, a size and its bounds, which getBounds returns as a Rectangle. Full-width boxes run from x
 * 36 to 684, and halves split that with a 12-point gap, 36 to 354 and 366 to 684.
 */
package com.tf.show.doc.drawingmodel;

import java.awt.Rectangle;

/**
 * A placeholder of a layout built for a document that has none: its placeholder type, its size
 * (0 full, 1 half, 2 quarter) and its bounds in points on a 720 x 540 slide.
 */
public enum PlaceholderKind {

    TITLE(1, 0, 36, 22, 648, 90),
    BODY(2, 0, 36, 126, 648, 356),
    CENTER_TITLE(7, 0, 54, 168, 612, 116),
    CENTER_SUBTITLE(8, 0, 108, 306, 504, 138),
    DATEANDTIME(3, 0, 36, 500, 168, 29),
    FOOTER(5, 0, 246, 500, 228, 29),
    SLIDENUMBER(4, 0, 516, 500, 168, 29),
    OBJECT(9, 0, 36, 126, 648, 356),
    CHART(10, 0, 36, 126, 648, 356),
    PICTURE(16, 0, 141, 72, 432, 306),
    /**
     * The picture layout stacks three boxes in one 432-wide column: the picture ends at y 378,
     * where the title starts, and the title ends at 423, where the body starts and runs to 486.
     */
    PICTURE_TITLE(1, 0, 141, 378, 432, 45),
    PICTURE_BODY(2, 2, 141, 423, 432, 63),
    VERTICAL_TITLE(1, 0, 522, 22, 162, 461),
    VERTICAL_BODY(2, 0, 36, 22, 474, 461),
    VERTICAL_BODY_2(2, 1, 36, 126, 318, 356),
    VERTICAL_BODY_3(2, 1, 366, 126, 318, 356),
    VERTICAL_RIGHT_HALF_BODY(2, 1, 366, 126, 318, 356),
    LEFT_HALF_OBJECT(9, 1, 36, 126, 318, 356),
    RIGHT_HALF_OBJECT(9, 1, 366, 126, 318, 356),
    TOP_HALF_OBJECT(9, 2, 366, 126, 318, 172),
    BOTTOM_HALF_OBJECT(9, 2, 366, 310, 318, 172),
    /**
     * Quarters split the body area both ways with 12-point gaps: rows at y 126 and 310, each 172
     * high, ending at 482.
     */
    QUARTER_BODY_1(2, 2, 36, 126, 318, 172),
    QUARTER_BODY_2(2, 2, 366, 126, 318, 172),
    QUARTER_BODY_3(2, 2, 36, 310, 318, 172),
    QUARTER_BODY_4(2, 2, 366, 310, 318, 172),
    QUARTER_OBJECT_1(9, 2, 36, 126, 318, 172),
    QUARTER_OBJECT_2(9, 2, 366, 126, 318, 172),
    QUARTER_OBJECT_3(9, 2, 36, 310, 318, 172),
    QUARTER_OBJECT_4(9, 2, 366, 310, 318, 172),
    /**
     * The section body (y 229 to 347) ends where the title starts.
     */
    SECTION_TITLE(1, 0, 57, 347, 612, 107),
    SECTION_BODY(2, 0, 57, 229, 612, 118),
    CAPTION_TITLE(1, 0, 36, 22, 237, 92),
    CAPTION_BODY(2, 2, 36, 113, 237, 369),
    CAPTION_HALF_BODY(9, 1, 282, 22, 402, 461);

    private final int type;

    private final int size;

    private final int x, y, width, height;

    private PlaceholderKind(int type, int size, int x, int y, int width, int height) {
        this.type = type;
        this.size = size;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The placeholder type (see tfm.shapes.PlaceholderUtil). */
    public int getPlaceholderType() {
        return type;
    }

    /** The placeholder size: 0 full, 1 half, 2 quarter. */
    public int getPlaceholderIndex() {
        return size;
    }

    public Rectangle getBounds() {
        // A new Rectangle on each call, so a caller can change it without touching the constant.
        return new Rectangle(x, y, width, height);
    }
}
