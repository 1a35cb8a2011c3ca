/*
 * Describes a page's border as four BorderSide lines plus three optional codes: stacking order,
 * which pages show the border, and where it is measured from. writeProps writes the codes as
 * attributes first, then always writes the four sides in top, left, bottom, right order. Each code
 * is stored as an int and turned into its WordML word only when written, and an unset code is
 * omitted.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The w:pgBorders element: the page's four border lines and where they are measured from. */
public class W_pgBorders implements Renderable, Cloneable {
    public BorderSide top = new BorderSide("top");
    public BorderSide left = new BorderSide("left");
    public BorderSide bottom = new BorderSide("bottom");
    public BorderSide right = new BorderSide("right");
    private Integer zOrder;
    private Integer display;
    private Integer offsetFrom;

    public BorderSide getTop() {
        return top;
    }

    public BorderSide getLeft() {
        return left;
    }

    public BorderSide getBottom() {
        return bottom;
    }

    public BorderSide getRight() {
        return right;
    }

    public Integer getZOrder() {
        return zOrder;
    }

    /** 0 the borders are drawn in front of the text, 1 behind it. */
    public void setZOrder(int z) {
        zOrder = z;
    }

    public Integer getDisplay() {
        return display;
    }

    /** 0 every page, 1 the first page only, 2 all pages but the first. */
    public void setDisplay(int d) {
        display = d;
    }

    public Integer getOffsetFrom() {
        return offsetFrom;
    }

    /** 0 from the text, 1 from the page's edge. */
    public void setOffsetFrom(int o) {
        offsetFrom = o;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:pgBorders");
        // Only 1 means back, so 0 and any other value write "front".
        if (zOrder != null) xml.attribute("w:z-order", zOrder == 1 ? "back" : "front");
        // 1 writes first-page and 2 writes not-first-page, while 0 or any other value writes
        // all-pages; for example, setDisplay(5) writes all-pages.
        if (display != null) xml.attribute("w:display", display == 1 ? "first-page" : display == 2 ? "not-first-page" : "all-pages");
        // Only 1 means page, and any other value writes "text".
        if (offsetFrom != null) xml.attribute("w:offset-from", offsetFrom == 1 ? "page" : "text");
        top.writeProps(writer, xml);
        left.writeProps(writer, xml);
        bottom.writeProps(writer, xml);
        right.writeProps(writer, xml);
        xml.endElement();
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies the immutable Integer codes as they are, and the sides are then
            // replaced with clones so the copy does not share border objects.
            W_pgBorders c = (W_pgBorders) super.clone();
            c.top = (BorderSide) top.clone();
            c.left = (BorderSide) left.clone();
            c.bottom = (BorderSide) bottom.clone();
            c.right = (BorderSide) right.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
