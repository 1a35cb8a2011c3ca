package com.tf.show.filter.xml.importer;

/**
 * The Choice element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class ShowStartupListener extends LineParser {

    public ShowStartupListener(ShapeImportHandler context) {
        super(context);
    }
}
