package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A frame of a table, chart, diagram or object; a table replaces the frame's shape.
 */
public class GraphicFrameHandler extends LineParser {

    public GraphicFrameHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.addShapeAt(1);
    }

    @Override
    public void end(String name) throws SAXException {
        context.setInPlaceholder(false);
        context.clearTextAndShape();
    }
}
