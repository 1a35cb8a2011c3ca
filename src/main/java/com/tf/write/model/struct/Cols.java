/*
 * A section's column settings: count, spacing, separator, equal width, and a list of explicit Col
 * entries. The count and the list are kept apart. setNum does not add or remove Col entries, and
 * size reports only the entries added with addColumn or putCol.
 */
package com.tf.write.model.struct;

import java.util.ArrayList;

/** The text columns of a section. */
public class Cols {
    /**
     * Defaults are one column, spacing 720, no separator and equal widths.
     */
    private int num = 1;
    private int spacing = 720;
    private boolean separator;
    private boolean equalWidth = true;
    private final ArrayList columns = new ArrayList();

    /**
     * The int is boxed on return, so the result is never null.
     */
    public Integer getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setColumnCount(int num) {
        setNum(num);
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setSpace(int spacing) {
        this.spacing = spacing;
    }

    public boolean isSeparator() {
        return separator;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public boolean isEqualWidth() {
        return equalWidth;
    }

    public void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
    }

    public void addColumn(Col col) {
        columns.add(col);
    }

    public void putCol(Col col) {
        addColumn(col);
    }

    public Col get(int index) {
        // An index outside 0 to size() - 1 throws IndexOutOfBoundsException; the cast relies on
        // addColumn accepting only Col entries.
        return (Col) columns.get(index);
    }

    public int size() {
        return columns.size();
    }
}
