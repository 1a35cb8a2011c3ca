/*
 * Holds a section's page margins, header and footer distances and gutter, each optional until its
 * setter runs. The set ones are written as w:pgMar attributes in a fixed order: top, right,
 * bottom, left, header, footer, gutter. Values are written in decimal as given, with no unit
 * conversion or range check, so a negative margin passes through unchanged.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:pgMar element of a section: only the values that were set are written. */
public class W_pgMar implements Renderable, Cloneable {
    private Integer top;
    private Integer right;
    private Integer bottom;
    private Integer left;
    private Integer header;
    private Integer footer;
    /**
     * Each field stays null until set, and null leaves the attribute out, which differs from a
     * margin of 0.
     */
    private Integer gutter;

    public Integer getTop() {
        return top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public Integer getRight() {
        return right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public Integer getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public Integer getLeft() {
        return left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public Integer getHeader() {
        return header;
    }

    public void setHeader(int value) {
        this.header = value;
    }

    public Integer getFooter() {
        return footer;
    }

    public void setFooter(int value) {
        this.footer = value;
    }

    public Integer getGutter() {
        return gutter;
    }

    public void setGutter(int value) {
        this.gutter = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        // The element is always started, so an object with nothing set still writes an empty
        // w:pgMar.
        xml.startElement("w:pgMar");
        if (top != null) xml.attribute("w:top", String.valueOf(top));
        if (right != null) xml.attribute("w:right", String.valueOf(right));
        if (bottom != null) xml.attribute("w:bottom", String.valueOf(bottom));
        if (left != null) xml.attribute("w:left", String.valueOf(left));
        if (header != null) xml.attribute("w:header", String.valueOf(header));
        if (footer != null) xml.attribute("w:footer", String.valueOf(footer));
        if (gutter != null) xml.attribute("w:gutter", String.valueOf(gutter));
        xml.endElement();
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough, because every field is an immutable Integer.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
