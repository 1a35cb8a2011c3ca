package com.tf.show.filter.xml.importer;

/**
 * The clrMru element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class SaveProgressDialog extends LineParser {

    public SaveProgressDialog(ShapeImportHandler context) {
        super(context);
    }
}
