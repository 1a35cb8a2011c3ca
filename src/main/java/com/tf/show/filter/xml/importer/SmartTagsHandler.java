package com.tf.show.filter.xml.importer;

/**
 * The smartTags element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class SmartTagsHandler extends LineParser {

    public SmartTagsHandler(ShapeImportHandler context) {
        super(context);
    }
}
