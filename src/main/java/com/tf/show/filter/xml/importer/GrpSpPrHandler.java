package com.tf.show.filter.xml.importer;

/**
 * The grpSpPr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class GrpSpPrHandler extends LineParser {

    public GrpSpPrHandler(ShapeImportHandler context) {
        super(context);
    }
}
