/*
 * Describes a section's column layout as four optional attributes plus a list of W_col entries.
 * Each entry is written as a w:col child, in list order. Attributes whose setter never ran stay
 * null and are not written. The list may hold null slots, created when setCol reaches past the
 * end; writing skips these slots and cloning keeps them.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.ArrayList;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The w:cols element of a section: the number of columns, their spacing and their widths. */
public class W_cols implements Renderable, Cloneable {
    private Integer num;
    private Integer space;
    private Boolean equalWidth;
    private Boolean sep;
    /**
     * A column's index in this list is its position, and getColCount counts null slots too.
     */
    private ArrayList<W_col> cols = new ArrayList<>();

    public Integer getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public Boolean getEqualWidth() {
        return equalWidth;
    }

    public void setEqualWidth(boolean equal) {
        this.equalWidth = equal;
    }

    public Boolean getSep() {
        return sep;
    }

    public void setSep(boolean sep) {
        this.sep = sep;
    }

    /** Whether a line separates the columns. */
    public void setSeparator(boolean sep) {
        setSep(sep);
    }

    public int getColCount() {
        return cols.size();
    }

    public void addCol(W_col col) {
        cols.add(col);
    }

    /** Puts the column at the index, growing the list as needed. */
    public void setCol(W_col col, int index) {
        // For example, with two columns, setCol(c, 4) adds nulls at 2, 3 and 4, then replaces
        // index 4, leaving a size of 5.
        while (cols.size() <= index) {
            cols.add(null);
        }
        cols.set(index, col);
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:cols");
        if (num != null) xml.attribute("w:num", String.valueOf(num));
        if (space != null) xml.attribute("w:space", String.valueOf(space));
        if (equalWidth != null) xml.attribute("w:equalWidth", equalWidth ? "on" : "off");
        if (sep != null) xml.attribute("w:sep", sep ? "on" : "off");
        for (W_col col : cols) {
            // Skips the gaps left by setCol, so they produce no element.
            if (col != null) {
                col.writeProps(writer, xml);
            }
        }
        xml.endElement();
    }

    @Override
    public Object clone() {
        try {
            W_cols c = (W_cols) super.clone();
            // The copy gets its own list of cloned columns, so changing a column through one
            // object leaves the other unchanged.
            c.cols = new ArrayList<>();
            for (W_col col : cols) {
                c.cols.add(col != null ? (W_col) col.clone() : null);
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
