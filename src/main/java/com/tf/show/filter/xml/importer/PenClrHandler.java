package com.tf.show.filter.xml.importer;

/**
 * The penClr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class PenClrHandler extends LineParser {

    public PenClrHandler(ShapeImportHandler context) {
        super(context);
    }
}
