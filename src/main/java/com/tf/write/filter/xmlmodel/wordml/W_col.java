/*
 * Records one section column's width and the space after it, each unset until its setter runs, and
 * writes them as w:col attributes in plain decimal. W_cols keeps these in a list and writes each
 * one inside its own w:cols element.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:col element of a section: only the values that were set are written. */
public class W_col implements Renderable, Cloneable {
    private Integer width;
    private Integer space;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public Integer getSpace() {
        return space;
    }

    public void setSpace(int value) {
        this.space = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:col");
        // Only null leaves an attribute out, so a width set to 0 is still written as w:w="0".
        if (width != null) xml.attribute("w:w", String.valueOf(width));
        if (space != null) xml.attribute("w:space", String.valueOf(space));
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
