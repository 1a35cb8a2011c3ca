package com.tf.show.filter.xml.importer;

/**
 * The background properties (fill and effects) of a background.
 */
public class BgPrHandler extends LineParser {

    public BgPrHandler(ShapeImportHandler context) {
        super(context);
    }
}
