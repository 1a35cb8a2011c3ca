package com.tf.show.filter.xml.importer;

/**
 * The txStyles element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class TxStylesHandler extends LineParser {

    public TxStylesHandler(ShapeImportHandler context) {
        super(context);
    }
}
