/*
 * Keeps a paragraph frame's attributes as name-value pairs and writes them in the order in which
 * they were first set. Equality, hashing and cloning all work on that map. Map equality ignores
 * order, so two frames holding the same pairs are equal.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.LinkedHashMap;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The text frame a paragraph sits in (w:framePr), as attribute names and values. */
public class W_framePr implements Renderable, Cloneable {
    private LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

    /** Sets an attribute, such as "w:w" or "w:wrap"; null removes it. */
    public void set(String name, String value) {
        // Setting an existing name again keeps its first position in the output, because
        // LinkedHashMap keeps insertion order when a value is replaced.
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        // With no attributes, the element is left out entirely rather than written empty.
        if (attributes.isEmpty()) {
            return;
        }
        xml.startElement("w:framePr");
        for (java.util.Map.Entry<String, String> e : attributes.entrySet()) {
            xml.attribute(e.getKey(), e.getValue());
        }
        xml.endElement();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof W_framePr && ((W_framePr) o).attributes.equals(attributes);
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }

    @Override
    public Object clone() {
        W_framePr c = new W_framePr();
        // A new map is made for the copy, so setting or removing attributes on either frame leaves
        // the other unchanged.
        c.attributes = new LinkedHashMap<>(attributes);
        return c;
    }
}
