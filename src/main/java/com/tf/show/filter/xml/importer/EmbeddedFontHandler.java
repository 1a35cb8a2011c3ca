package com.tf.show.filter.xml.importer;

/**
 * The embeddedFont element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class EmbeddedFontHandler extends LineParser {

    public EmbeddedFontHandler(ShapeImportHandler context) {
        super(context);
    }
}
