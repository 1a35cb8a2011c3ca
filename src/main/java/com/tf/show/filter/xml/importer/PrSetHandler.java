package com.tf.show.filter.xml.importer;

/**
 * The prSet element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class PrSetHandler extends LineParser {

    public PrSetHandler(ShapeImportHandler context) {
        super(context);
    }
}
