package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A connector. When it ends, the shapes it joins are recorded in the container's connector rules.
 */
public class BlipLeafParser extends LineParser {

    public BlipLeafParser(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.addShapeAt(20);
    }

    @Override
    public void end(String name) throws SAXException {
        context.applyShapeGeometry();
        context.prepareShapeFormats();
        context.clearTextAndShape();
    }
}
