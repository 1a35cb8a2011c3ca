package com.tf.show.filter.xml.importer;

/**
 * The notesSz element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class NotesSzHandler extends LineParser {

    public NotesSzHandler(ShapeImportHandler context) {
        super(context);
    }
}
