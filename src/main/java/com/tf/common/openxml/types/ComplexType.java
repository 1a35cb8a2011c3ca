package com.tf.common.openxml.types;

import org.xml.sax.Attributes;

/**
 * Helpers for elements' attributes.
 */
public abstract class ComplexType {

    /** Whether the element has the attribute; a null namespace means an attribute without one. */
    public static boolean isDefined(String namespace, String localName, Attributes attributes) {
        if (attributes == null) {
            return false;
        }
        if (namespace == null) {
            return attributes.getValue("", localName) != null
                    || (attributes.getIndex(localName) >= 0 && attributes.getURI(attributes.getIndex(localName)).isEmpty());
        }
        return attributes.getValue(namespace, localName) != null;
    }
}
