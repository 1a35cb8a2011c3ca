package com.tf.show.filter.xml.importer;

/**
 * The embeddedFontLst element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class WordNamespace extends LineParser {

    public WordNamespace(ShapeImportHandler context) {
        super(context);
    }
}
