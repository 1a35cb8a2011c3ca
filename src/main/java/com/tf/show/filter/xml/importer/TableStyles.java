package com.tf.show.filter.xml.importer;

/**
 * The boldItalic element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class TableStyles extends LineParser {

    public TableStyles(ShapeImportHandler context) {
        super(context);
    }
}
