package com.tf.show.filter.xml.importer;

/**
 * The shape element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class DiagramShapeHandler extends LineParser {

    public DiagramShapeHandler(ShapeImportHandler context) {
        super(context);
    }
}
