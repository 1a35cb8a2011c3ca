package com.tf.show.filter.xml.importer;

/**
 * The handoutMasterIdLst element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class HandoutMasterIdLstHandler extends LineParser {

    public HandoutMasterIdLstHandler(ShapeImportHandler context) {
        super(context);
    }
}
