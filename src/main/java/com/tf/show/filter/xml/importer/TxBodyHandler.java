package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The text of a shape or table cell. A shape's text takes the text styles of its placeholder kind from its master.
 */
public class TxBodyHandler extends LineParser {

    public TxBodyHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        if (!context.isSkipText()) {
            context.createTextBody(false);
        }
        // the body's first paragraph starts the story (ParagraphHandler breaks the line before each later one)
        context.getDocContext().setFlag(false);
    }

    @Override
    public void end(String name) throws SAXException {
        if (context.hasTextBody()) {
            context.clearTextBody();
            if (!context.isInTable()) {
                context.applyPlaceholderText();
            }
            context.clearText();
        }
    }
}
