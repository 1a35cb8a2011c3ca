/*
 * Holds a section's page numbering, as the number format, starting page, chapter style and chapter
 * separator. Each is optional and is written as a w:pgNumType attribute when set. The format has
 * two pairs of accessors, getFormat/getFmt and setFormat/setFmt, which share one field, so either
 * name reads or changes the same value.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:pgNumType element of a section: only the values that were set are written. */
public class W_pgNumType implements Renderable, Cloneable {
    private Integer format;
    private Integer start;
    private Integer chapStyle;
    private Integer chapSep;

    public Integer getFormat() {
        return format;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    public Integer getFmt() {
        return format;
    }

    public void setFmt(int value) {
        this.format = value;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public Integer getChapStyle() {
        return chapStyle;
    }

    public void setChapStyle(int value) {
        this.chapStyle = value;
    }

    public Integer getChapSep() {
        return chapSep;
    }

    public void setChapSep(int value) {
        this.chapSep = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:pgNumType");
        // The stored format code is passed to NumberFormats.numberingFor, and the name of the
        // result becomes the attribute value.
        if (format != null) xml.attribute("w:fmt", NumberFormats.numberingFor(format).name());
        if (start != null) xml.attribute("w:start", String.valueOf(start));
        // The chapter style is written as its number, not as a name.
        if (chapStyle != null) xml.attribute("w:chapStyle", String.valueOf(chapStyle));
        if (chapSep != null) {
            // 0 is hyphen, 1 period, 2 colon, 3 em-dash and 4 en-dash, and any value outside 0 to
            // 4 falls back to hyphen.
            String[] names = new String[] {"hyphen", "period", "colon", "em-dash", "en-dash"};
            xml.attribute("w:chapSep", chapSep >= 0 && chapSep < names.length ? names[chapSep] : names[0]);
        }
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
