package com.tf.show.filter.xml.importer;

/**
 * The notesMasterId element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class NotesMasterIdHandler extends LineParser {

    public NotesMasterIdHandler(ShapeImportHandler context) {
        super(context);
    }
}
