package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A shape. It is added to the group or container being read; when it ends, a shape that is no placeholder and names no fill or line gets none.
 */
public class SpHandler extends LineParser {

    public SpHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.addShapeAt(1);
    }

    @Override
    public void end(String name) throws SAXException {
        context.prepareShapeFormats();
        context.setInPlaceholder(false);
        context.clearTextAndShape();
    }
}
