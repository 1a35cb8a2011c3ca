package com.tf.show.filter.xml.importer;

/**
 * The pt element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class PtHandler extends LineParser {

    public PtHandler(ShapeImportHandler context) {
        super(context);
    }
}
