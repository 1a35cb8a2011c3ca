package com.tf.show.filter.xml.importer;

/**
 * The slides of a named show.
 */
public class SldLstHandler extends LineParser {

    public SldLstHandler(ShapeImportHandler context) {
        super(context);
    }
}
