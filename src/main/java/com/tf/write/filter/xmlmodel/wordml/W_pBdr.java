/*
 * Groups a paragraph's six border sides, each a BorderSide built with its element name, and writes
 * them inside w:pBdr. The sides are public fields. sides() gathers them into an array that
 * comparison and writing share, so both walk them as top, left, bottom, right, between, bar.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The borders of a paragraph (w:pBdr). */
public class W_pBdr implements Renderable, Cloneable {
    public BorderSide top = new BorderSide("top");
    public BorderSide left = new BorderSide("left");
    public BorderSide bottom = new BorderSide("bottom");
    public BorderSide right = new BorderSide("right");
    public BorderSide between = new BorderSide("between");
    public BorderSide bar = new BorderSide("bar");

    public static W_pBdr createDefault() {
        return new W_pBdr();
    }

    private BorderSide[] sides() {
        return new BorderSide[] {top, left, bottom, right, between, bar};
    }

    /** Whether both have the same lines on every side. */
    public boolean isEqual(W_pBdr o) {
        // A null argument counts as unequal rather than raising an error.
        if (o == null) {
            return false;
        }
        BorderSide[] a = sides(), b = o.sides();
        for (int i = 0; i < a.length; i++) {
            // Sides are matched by position and compared on style and width only.
            if (a[i].getStyle() != b[i].getStyle() || a[i].getWidth() != b[i].getWidth()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:pBdr");
        // Each of the six sides is written whether or not it was set, and what an unset side
        // produces is up to BorderSide.
        for (BorderSide s : sides()) {
            s.writeProps(writer, xml);
        }
        xml.endElement();
    }

    @Override
    public Object clone() {
        // Each side is cloned rather than shared with the copy.
        W_pBdr c = new W_pBdr();
        c.top = (BorderSide) top.clone();
        c.left = (BorderSide) left.clone();
        c.bottom = (BorderSide) bottom.clone();
        c.right = (BorderSide) right.clone();
        c.between = (BorderSide) between.clone();
        c.bar = (BorderSide) bar.clone();
        return c;
    }
}
