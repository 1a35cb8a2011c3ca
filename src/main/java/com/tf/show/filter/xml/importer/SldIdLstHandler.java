package com.tf.show.filter.xml.importer;

/**
 * The sldIdLst element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class SldIdLstHandler extends LineParser {

    public SldIdLstHandler(ShapeImportHandler context) {
        super(context);
    }
}
