package com.tf.show.filter.xml.importer;

/**
 * The bold element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class BoldHandler extends LineParser {

    public BoldHandler(ShapeImportHandler context) {
        super(context);
    }
}
