package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A group of shapes; its children are placed in its child coordinates when it ends.
 */
public class GrpSpHandler extends LineParser {

    public GrpSpHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.createGroupShape();
    }

    @Override
    public void end(String name) throws SAXException {
        context.finishGroup();
        context.clearTextAndShape();
    }
}
