/*
 * Holds a section's document grid, as a grid type, line pitch and character spacing, each optional
 * and written as w:docGrid attributes when set. The type is stored as an index and mapped to its
 * WordML name only when written.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:docGrid element of a section: only the values that were set are written. */
public class W_docGrid implements Renderable, Cloneable {
    private Integer type;
    private Integer linePitch;
    private Integer charSpace;

    public Integer getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public Integer getLinePitch() {
        return linePitch;
    }

    public void setLinePitch(int value) {
        this.linePitch = value;
    }

    public Integer getCharSpace() {
        return charSpace;
    }

    public void setCharSpace(int value) {
        this.charSpace = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:docGrid");
        if (type != null) {
            // Indexes 0 to 3 pick a name, and any other value, such as -1 or 7, falls back to
            // "default" instead of failing.
            String[] names = new String[] {"default", "lines", "lines-and-chars", "snap-to-chars"};
            xml.attribute("w:type", type >= 0 && type < names.length ? names[type] : names[0]);
        }
        // Pitch and spacing are written as plain decimal text, with no range check.
        if (linePitch != null) xml.attribute("w:line-pitch", String.valueOf(linePitch));
        if (charSpace != null) xml.attribute("w:char-space", String.valueOf(charSpace));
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
