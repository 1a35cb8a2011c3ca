package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The colour map of a master: which scheme colours the names bg1, tx1, ... stand for.
 */
public class OpenProgressCancelListener extends LineParser {

    public OpenProgressCancelListener(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        setColorMap(context, attrs);
    }

    /** Sets the colour map of the element's attributes (bg1="lt1" ...) on the container. */
    static void setColorMap(ShapeImportHandler context, Attributes attrs) {
        com.tf.show.doc.SlideBase container = context.getCurrentContainer();
        if (container == null) {
            return;
        }
        com.tf.drawing.ColorMap map = new com.tf.drawing.ColorMap();
        for (int i = 0; i < attrs.getLength(); i++) {
            try {
                map.put(com.tf.drawing.RearGestureHandler.fromName(attrs.getLocalName(i)),
                        com.tf.drawing.RearGestureHandler.fromName(attrs.getValue(i)));
            } catch (IllegalArgumentException e) {
                // not a colour name
            }
        }
        container.setColorMap(map);
    }
}
