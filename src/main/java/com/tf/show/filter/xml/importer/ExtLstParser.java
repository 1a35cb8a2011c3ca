package com.tf.show.filter.xml.importer;

/**
 * The presentationPr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class ExtLstParser extends LineParser {

    public ExtLstParser(ShapeImportHandler context) {
        super(context);
    }
}
