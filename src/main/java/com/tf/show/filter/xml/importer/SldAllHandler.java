package com.tf.show.filter.xml.importer;

/**
 * The slide show shows all slides.', start='context.getShowDoc().getStartup().setRange(com.tf.show.doc.ShowRange.ALL_SLIDES);
 */
public class SldAllHandler extends LineParser {

    public SldAllHandler(ShapeImportHandler context) {
        super(context);
    }
}
