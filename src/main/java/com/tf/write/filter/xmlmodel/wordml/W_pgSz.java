/*
 * Holds a section's page width, height, orientation and paper size code, each optional and written
 * as w:pgSz attributes in that order when set. Orientation is an index that is turned into a word
 * at write time, and the other values are written in decimal as given.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:pgSz element of a section: only the values that were set are written. */
public class W_pgSz implements Renderable, Cloneable {
    private Integer width;
    private Integer height;
    private Integer orient;
    /**
     * There is no getter, so this value is only set through setCode and only read by writeProps.
     */
    private Integer code;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public Integer getOrient() {
        return orient;
    }

    public void setOrient(int value) {
        this.orient = value;
    }

    /** The printer's paper size code (w:code). */
    public void setCode(int value) {
        this.code = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:pgSz");
        if (width != null) xml.attribute("w:w", String.valueOf(width));
        if (height != null) xml.attribute("w:h", String.valueOf(height));
        if (orient != null) {
            // 0 is portrait and 1 is landscape, and any other value, such as 2, writes portrait.
            String[] names = new String[] {"portrait", "landscape"};
            xml.attribute("w:orient", orient >= 0 && orient < names.length ? names[orient] : names[0]);
        }
        if (code != null) xml.attribute("w:code", String.valueOf(code));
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
