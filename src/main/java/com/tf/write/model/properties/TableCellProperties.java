/*
 * Keeps a table cell's attributes in int, boolean and object slots, with grid span starting at 1.
 * A width can be given either as a plain int or as a LineStyle, which is kept in its own slot and
 * also copied into the int width and width-type slots. Vertical merge reads as CellMerge.None when
 * unset, while horizontal merge can be null. Three plain fields sit outside the slot arrays and
 * are set directly instead of through put.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.CellBorderSet;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.MarginSet;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.StyleValueGroup;

/**
 * Table cell attributes. Int slots: 0 grid span, 1 vertical alignment, 2 text direction, 3 width,
 * 4 width type. Boolean slots: 0 no wrap, 1 fit text, 2 row end, 3 inserted. Object slots:
 * 0 annotation, 1 borders, 2 shading, 3 margins, 4 preferred width, 5 vertical merge,
 * 6 conditional format flags, 7 style id, 8 horizontal merge.
 */
public class TableCellProperties extends Properties {

    @Override
    public int getBooleanKeySize() {
        return 4;
    }

    @Override
    public int getIntKeySize() {
        return 5;
    }

    @Override
    public int getObjectKeySize() {
        return 9;
    }

    @Override
    protected void initFields() {
        // An unset cell spans one grid column instead of zero.
        ints[0] = 1;
    }

    @Override
    public TableCellProperties clone() {
        return (TableCellProperties) super.clone();
    }

    public int getGridSpan() {
        return ints[0];
    }

    public void setGridSpan(int span) {
        put(0, span);
    }

    public int getVerticalAlignment() {
        return ints[1];
    }

    public void setVerticalAlignment(int value) {
        put(1, value);
    }

    public void setTextDirection(int value) {
        put(2, value);
    }

    public int getWidth() {
        return ints[3];
    }

    public void setWidth(int width) {
        put(3, width);
    }

    public void setWidthType(int type) {
        put(4, type);
    }

    /**
     * Stores the LineStyle in object slot 4 and copies its width and type into int slots 3 and 4.
     * A null value clears the object slot and leaves the int slots as they were.
     */
    public void setWidth(LineStyle width) {
        put(OBJECT | 4, width);
        if (width != null) {
            setWidth(width.getWidth());
            setWidthType(width.getType());
        }
    }

    /**
     * Alias of setWidth(LineStyle).
     */
    public void setPreferredWidth(LineStyle width) {
        setWidth(width);
    }

    public void setNoWrap(boolean value) {
        put(BOOLEAN, value);
    }

    public void setFitText(boolean value) {
        put(BOOLEAN | 1, value);
    }

    public void setRowEnd(boolean value) {
        put(BOOLEAN | 2, value);
    }

    public boolean isInserted() {
        return getBoolean(BOOLEAN | 3);
    }

    public AnnotationProperties getAnnotation() {
        return (AnnotationProperties) objects[0];
    }

    public void setAnnotation(AnnotationProperties annotation) {
        put(OBJECT, annotation);
    }

    /**
     * Replaces the annotation in slot 0 instead of adding to it, just as setAnnotation does.
     */
    public void addAnnotation(AnnotationProperties annotation) {
        put(OBJECT, annotation);
    }

    public CellBorderSet getBorders() {
        return (CellBorderSet) objects[1];
    }

    /**
     * Returns the same object as getBorders, typed as a StyleValueGroup.
     */
    public StyleValueGroup getStyleValueGroup() {
        return getBorders();
    }

    public void setBorders(CellBorderSet borders) {
        put(OBJECT | 1, borders);
    }

    public Shade getShading() {
        return (Shade) objects[2];
    }

    public void setShading(Shade shade) {
        put(OBJECT | 2, shade);
    }

    public CellMargins getMargins() {
        return (CellMargins) objects[3];
    }

    public void setMargins(MarginSet margins) {
        put(OBJECT | 3, margins);
    }

    public CellMerge getBreakType() {
        // Reads the vertical merge slot and never returns null: an unset slot gives
        // CellMerge.None.
        CellMerge type = (CellMerge) objects[5];
        return type != null ? type : CellMerge.None;
    }

    public void setVerticalMerge(CellMerge type) {
        put(OBJECT | 5, type);
    }

    /** The conditional format flags (cnfStyle) of the cell, or null. */
    public String getBreakFlags() {
        return (String) objects[6];
    }

    public void setConditionalFlags(String flags) {
        put(OBJECT | 6, flags);
    }

    public void setStyleId(String id) {
        put(OBJECT | 7, id);
    }

    public CellMerge getHorizontalMerge() {
        // No default is applied here, so an unset horizontal merge reads as null.
        return (CellMerge) objects[8];
    }

    public void setHorizontalMerge(CellMerge type) {
        put(OBJECT | 8, type);
    }

    /**
     * Plain fields outside the slot arrays, so put is not involved when they are set.
     */
    private CellMerge numberRestart;
    private CellMerge footnoteRestart;
    private com.tf.write.model.struct.CellMargins borderLines;

    /** Whether line numbering starts again in the cell. */
    public void setNumberRestart(CellMerge restart) {
        numberRestart = restart;
    }

    public void setFootnoteRestart(CellMerge restart) {
        footnoteRestart = restart;
    }

    /** The widths and styles of the cell's border lines, side by side. */
    public void setBorders(com.tf.write.model.struct.CellMargins lines) {
        // The overload is chosen by parameter type: a CellMargins argument lands in this field,
        // while a CellBorderSet argument goes to object slot 1.
        borderLines = lines;
    }

    public com.tf.write.model.struct.CellMargins getBorderLines() {
        return borderLines;
    }
}
