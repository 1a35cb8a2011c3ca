package com.tf.thinkdroid.calc.view;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * A cell of the row being drawn whose text is wider than the cell: it is drawn after the row,
 * over its empty neighbours. The clip and text fields are -1 until the overflow is laid out.
 */
class CellRecord {
    int row;
    int column;
    Cell cell;
    CellFormat format;
    int firstColumn;
    int lastColumn;
    /** the x of the first column */
    int x;
    /** the width of the columns firstColumn to lastColumn */
    int width;
    /** the width of the text */
    float overflowWidth;
    int clipLeft = -1;
    int clipWidth = -1;
    int textX;
    int textWidth;
    /** the x of the grid lines under the text, painted over */
    int[] gridLineXs;
}
