package com.tf.spreadsheet.doc;

/**
 * Outline (grouping) state of a row or a column.
 */
public interface OutlineInfo {
    void setOutlineLevel(byte level);

    void setCollapsed(boolean collapsed);
}
