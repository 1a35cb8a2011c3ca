package com.tf.spreadsheet.doc;

import com.tf.drawing.DrawingContainer;

/**
 * Gives the drawing layer of each sheet.
 */
public interface DrawingContainerProvider {
    DrawingContainer getDrawingContainer(int sheetIndex);
}
