package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The presentation element: reading of a presentation part starts with clean diagram state; the
 * number of the first slide is kept in the page setup.
 */
public class PresentationHandler extends LineParser {

    public PresentationHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.clearKeyMappings();
        String first = attrs.getValue("firstSlideNum");
        if (first != null) {
            try {
                context.getShowDoc().getPageSetup().setFirstSlideNumber(Integer.parseInt(first.trim()));
            } catch (NumberFormatException e) {
                // the default numbering stays
            }
        }
    }
}
