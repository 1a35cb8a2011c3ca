package com.tf.show.filter.xml.importer;

/**
 * The named shows of the presentation.
 */
public class CustShowLstHandler extends LineParser {

    public CustShowLstHandler(ShapeImportHandler context) {
        super(context);
    }
}
