package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A picture: a shape whose picture the DrawingML handlers read from its blip.
 */
public class PicHandler extends LineParser {

    public PicHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.addShapeAt(75);
    }

    @Override
    public void end(String name) throws SAXException {
        // the picture's prstGeom set the type of its outline; the renderer draws the blip of a picture (75)
        context.getCurrentShape().setShapeType(75);
        context.prepareShapeFormats();
        context.setInPlaceholder(false);
        context.clearTextAndShape();
    }
}
