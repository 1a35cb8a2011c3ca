package com.tf.show.filter.xml.importer;

/**
 * The notesMasterIdLst element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class NotesMasterIdLstHandler extends LineParser {

    public NotesMasterIdLstHandler(ShapeImportHandler context) {
        super(context);
    }
}
