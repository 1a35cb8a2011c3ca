package com.tf.show.filter.xml.importer;

/**
 * The webPr element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class WebPrHandler extends LineParser {

    public WebPrHandler(ShapeImportHandler context) {
        super(context);
    }
}
