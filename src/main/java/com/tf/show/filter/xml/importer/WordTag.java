package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A node of a diagram layout: the key its shapes are found under.
 */
public class WordTag extends LineParser {

    public WordTag(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        context.setCurrentKey(attrs.getValue("name"), attrs.getValue("styleLbl"));
    }
}
