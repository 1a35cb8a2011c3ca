package com.tf.show.filter.xml.importer;

/**
 * The AlternateContent element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class TableStyleLookup extends LineParser {

    public TableStyleLookup(ShapeImportHandler context) {
        super(context);
    }
}
