package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The colour map of a layout or slide, replacing its master's.
 */
public class OverrideClrMappingHandler extends LineParser {

    public OverrideClrMappingHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        OpenProgressCancelListener.setColorMap(context, attrs);
    }
}
