package com.tf.show.filter.xml.importer;

/**
 * The kinsoku element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class KinsokuHandler extends LineParser {

    public KinsokuHandler(ShapeImportHandler context) {
        super(context);
    }
}
