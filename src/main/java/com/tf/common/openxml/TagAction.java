package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * What a parser does at the start and end of one element; both do nothing unless overridden.
 */
public abstract class TagAction {

    /** The element names that the action answers to. */
    protected final String[] tags;

    public TagAction() {
        this(new String[0]);
    }

    public TagAction(String[] tags) {
        this.tags = tags;
    }

    public void start(String name, Attributes attributes) throws SAXException {
    }

    public void end(String name) throws SAXException {
    }
}
