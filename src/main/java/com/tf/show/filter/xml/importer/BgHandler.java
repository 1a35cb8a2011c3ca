package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The background of a slide, layout or master: the container has a background of its own, which the DrawingML handlers fill.
 */
public class BgHandler extends LineParser {

    public BgHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        com.tf.show.doc.SlideBase container = context.getCurrentContainer();
        if (container != null) {
            container.getLinkInfo().setPending(false);
            context.setCurrentShapeContext(new ShapeContext(context, container.getBackground()));
        }
    }

    @Override
    public void end(String name) throws SAXException {
        context.clearTextAndShape();
    }
}
