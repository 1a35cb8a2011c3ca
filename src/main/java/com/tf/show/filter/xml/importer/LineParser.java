package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The handler of one element of a presentation part: called when the element starts, for its
 * characters and when it ends. The handlers share the shape import handler's state.
 */
public abstract class LineParser {

    protected final ShapeImportHandler context;

    protected LineParser(ShapeImportHandler context) {
        this.context = context;
    }

    public void start(String name, Attributes attrs) throws SAXException {
    }

    public void characters(char[] chars, int start, int length) {
    }

    public void end(String name) throws SAXException {
    }

    /** An int attribute; the default when it is missing or not a number. */
    protected static int intValue(Attributes attrs, String name, int defaultValue) {
        String value = attrs.getValue(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A boolean attribute ("1" or "true"); the default when it is missing. */
    protected static boolean booleanValue(Attributes attrs, String name, boolean defaultValue) {
        String value = attrs.getValue(name);
        return value == null ? defaultValue : value.equals("1") || value.equalsIgnoreCase("true");
    }

    /** The relationship id (r:id) of the element. */
    protected static String relationId(Attributes attrs) {
        String id = attrs.getValue("r:id");
        if (id == null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                if ("id".equals(attrs.getLocalName(i)) && attrs.getURI(i) != null
                        && attrs.getURI(i).endsWith("/relationships")) {
                    return attrs.getValue(i);
                }
            }
        }
        return id;
    }
}
