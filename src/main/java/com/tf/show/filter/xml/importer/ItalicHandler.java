package com.tf.show.filter.xml.importer;

/**
 * The italic element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class ItalicHandler extends LineParser {

    public ItalicHandler(ShapeImportHandler context) {
        super(context);
    }
}
