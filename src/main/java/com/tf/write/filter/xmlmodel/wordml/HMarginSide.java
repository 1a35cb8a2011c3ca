/*
 * Stores the width and type code of one named margin side, writes them as a w:<name> element
 * carrying w:w and w:type, and supports reset to the unset state, copying between sides and
 * cloning.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * One side of a cell margin: its width and the width's type (0 nil, 1 fiftieths of a percent,
 * 2 twips, 3 auto); -1 is unset and writes nothing.
 */
public class HMarginSide implements Renderable, Cloneable {
    /**
     * Each type code is the index of its attribute text here.
     */
    private static final String[] TYPES = {"nil", "pct", "dxa", "auto"};
    private final String name;
    private int value = -1;
    private int type = -1;

    public HMarginSide(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getWidth() {
        return value;
    }

    public void setWidth(int width) {
        this.value = width;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void reset() {
        value = -1;
        type = -1;
    }

    public void copyFrom(HMarginSide other) {
        value = other.value;
        type = other.type;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        // Only the width decides whether anything is written, so a side with a type but no width
        // still writes nothing.
        if (value == -1) {
            return;
        }
        xml.startElement("w:" + name);
        xml.attribute("w:w", String.valueOf(value));
        // Any type outside 0 to 3, including an unset -1, falls back to "dxa": width 100 with type
        // -1 gives w:w="100" w:type="dxa".
        xml.attribute("w:type", type >= 0 && type < TYPES.length ? TYPES[type] : "dxa");
        xml.endElement();
    }

    @Override
    public Object clone() {
        // The copy gets its name through the constructor, then takes value and type from copyFrom.
        HMarginSide c = new HMarginSide(name);
        c.copyFrom(this);
        return c;
    }
}
