package com.tf.show.filter.xml.importer;

/**
 * The regular element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class WriteContext extends LineParser {

    public WriteContext(ShapeImportHandler context) {
        super(context);
    }
}
