/*
 * Switches the shape being built to type 75, the type PicHandler gives pictures, so the object is
 * shown as its picture; with no current shape it does nothing.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An embedded object: shown by its picture.
 */
public class OleObjHandler extends LineParser {

    public OleObjHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        com.tf.drawing.Shape shape = context.getCurrentShape();
        if (shape != null) {
            shape.setShapeType(75);
        }
    }
}
