package com.tf.show.filter.xml.importer;

/**
 * The relIds element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class RelIdsHandler extends LineParser {

    public RelIdsHandler(ShapeImportHandler context) {
        super(context);
    }
}
