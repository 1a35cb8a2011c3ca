package com.tf.show.filter.xml.importer;

/**
 * The handoutMasterId element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class HandoutMasterIdHandler extends LineParser {

    public HandoutMasterIdHandler(ShapeImportHandler context) {
        super(context);
    }
}
