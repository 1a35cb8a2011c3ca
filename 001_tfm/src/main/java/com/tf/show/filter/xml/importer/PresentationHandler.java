package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The presentation element: reading of a presentation part starts with clean diagram state.
 */
public class PresentationHandler extends LineParser {

    public PresentationHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.clearKeyMappings();
    }
}
