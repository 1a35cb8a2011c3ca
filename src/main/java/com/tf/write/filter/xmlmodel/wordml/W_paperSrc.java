/*
 * Holds a section's paper trays, one for the first page and one for the other pages. Each is
 * optional, and the set ones are written as w:paperSrc attributes in decimal. Tray numbers pass
 * through exactly as given.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:paperSrc element of a section: only the values that were set are written. */
public class W_paperSrc implements Renderable, Cloneable {
    private Integer first;
    private Integer other;

    public Integer getFirst() {
        return first;
    }

    public void setFirst(int value) {
        this.first = value;
    }

    public Integer getOther() {
        return other;
    }

    public void setOther(int value) {
        this.other = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:paperSrc");
        // A tray left unset is omitted, which is not the same as writing 0.
        if (first != null) xml.attribute("w:first", String.valueOf(first));
        if (other != null) xml.attribute("w:other", String.valueOf(other));
        xml.endElement();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
