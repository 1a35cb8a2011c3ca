package com.tf.write.filter.xmlmodel.wordml;

import java.awt.Color;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * One border line (w:top, w:left, w:insideH, ...): its style (an index of the border names), its
 * size in eighths of a point, its distance from the text in points, colour and shadow.
 */
public class BorderSide implements Renderable, Cloneable {
    private final String name;
    private int style = -1;
    private int width = 4;
    private int space;
    private boolean shadow;
    private Color color;

    public BorderSide(String name) {
        this.name = name;
    }

    /** Art (picture) borders give their width in points, not eighths of a point. */
    public static boolean isArtBorder(int style) {
        return com.tf.write.model.struct.BorderSide.isArtBorder(style);
    }

    /** Art borders' widths are fixed: they are not scaled to eighths of a point. */
    public static boolean isFixedWidth(int style) {
        return isArtBorder(style);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** A colour of the document's colour table; "auto" leaves the border's colour automatic. */
    public void setColor(com.tf.write.model.struct.ColorValue color) {
        this.color = color == null || color.isAuto() ? null : new Color(color.getRgb());
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        if (style < 0) {
            return;
        }
        String[] names = com.tf.write.model.struct.BorderSide.NAMES;
        xml.startElement("w:" + name);
        xml.attribute("w:val", style < names.length ? names[style] : "single");
        xml.attribute("w:sz", String.valueOf(width));
        xml.attribute("w:space", String.valueOf(space));
        xml.attribute("w:color", color == null ? "auto" : String.format("%06X", color.getRGB() & 0xffffff));
        if (shadow) {
            xml.attribute("w:shadow", "on");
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
