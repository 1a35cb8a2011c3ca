package com.tf.show.filter.xml.importer;

/**
 * The prnPr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class PrnPrHandler extends LineParser {

    public PrnPrHandler(ShapeImportHandler context) {
        super(context);
    }
}
