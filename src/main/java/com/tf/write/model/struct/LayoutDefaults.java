package com.tf.write.model.struct;

/** The page layout a section takes when the document sets none: US Letter, one inch margins. */
public class LayoutDefaults {
    public static final LayoutDefaults DEFAULTS = new LayoutDefaults();

    public int getPageWidth() {
        return 12240;
    }

    public int getPageHeight() {
        return 15840;
    }

    public int getLeftMargin() {
        return 1440;
    }

    public int getRightMargin() {
        return 1440;
    }

    public int getTopMargin() {
        return 1440;
    }

    public int getBottomMargin() {
        return 1440;
    }

    public int getGutter() {
        return 0;
    }

    public int getColumnGap() {
        return 720;
    }

    /** The average character width of the document grid, in twips. */
    public int getAverageWidth() {
        return 0;
    }

    /** The line pitch of the document grid, in twips. */
    public int getSpacing() {
        return 360;
    }
}
