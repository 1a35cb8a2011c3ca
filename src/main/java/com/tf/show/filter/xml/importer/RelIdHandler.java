package com.tf.show.filter.xml.importer;

/**
 * The r:id element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class RelIdHandler extends LineParser {

    public RelIdHandler(ShapeImportHandler context) {
        super(context);
    }
}
