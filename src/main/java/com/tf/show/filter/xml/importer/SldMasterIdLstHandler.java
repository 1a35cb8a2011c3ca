package com.tf.show.filter.xml.importer;

/**
 * The sldMasterIdLst element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class SldMasterIdLstHandler extends LineParser {

    public SldMasterIdLstHandler(ShapeImportHandler context) {
        super(context);
    }
}
