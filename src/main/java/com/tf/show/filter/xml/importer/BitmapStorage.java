package com.tf.show.filter.xml.importer;

/**
 * The htmlPubPr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class BitmapStorage extends LineParser {

    public BitmapStorage(ShapeImportHandler context) {
        super(context);
    }
}
