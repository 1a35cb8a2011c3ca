package com.tf.show.filter.xml.importer;

/**
 * The nvPr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class NvPrHandler extends LineParser {

    public NvPrHandler(ShapeImportHandler context) {
        super(context);
    }
}
