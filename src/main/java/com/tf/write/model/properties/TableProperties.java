/*
 * Keeps a table's attributes in int, boolean and object slots. initFields gives the style index
 * and positioning id -1 and both band sizes 1, so a table with no settings has no style, sits in
 * the text flow and bands every row and column. Justification and alignment share int slot 1, and
 * several setters are aliases. Two margins and a border-line value are kept in plain fields
 * outside the slot arrays.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.MarginSet;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorderSet;
import com.tf.write.model.struct.TableGrid;

/**
 * Table attributes. Int slots: 0 style index, 1 justification, 2 layout, 3 look, 4 positioning
 * id, 5 row band size, 6 column band size. Object slots: 0 annotation, 1 indent, 2 cell margins,
 * 3 borders, 4 shading, 5 cell spacing, 6 grid, 7 preferred width. Boolean slot 0 allows overlap,
 * 1 the style name flag.
 */
public class TableProperties extends Properties {

    @Override
    public int getBooleanKeySize() {
        return 2;
    }

    @Override
    public int getIntKeySize() {
        return 7;
    }

    @Override
    public int getObjectKeySize() {
        return 8;
    }

    @Override
    protected void initFields() {
        // -1 means no table style; TablePropertiesLookup.getStyle looks it up in the pool and gets
        // null back.
        ints[0] = -1;
        // -1 is the value TablePositionProps reports for a table in the text flow.
        ints[4] = -1;
        // Band sizes start at 1; TablePropertiesLookup also raises any smaller stored value to 1.
        ints[5] = 1;
        ints[6] = 1;
    }

    @Override
    public TableProperties clone() {
        return (TableProperties) super.clone();
    }

    public int getStyleIndex() {
        return ints[0];
    }

    /**
     * Takes an int style index and writes slot 0, the same slot getStyleIndex reads.
     */
    public void setStyleId(int index) {
        put(0, index);
    }

    public int getJustification() {
        return ints[1];
    }

    /**
     * Reads the same slot 1 as getJustification, and setAlignment writes it too.
     */
    public int getAlignment() {
        return ints[1];
    }

    public void setJustification(int value) {
        put(1, value);
    }

    public void setAlignment(int value) {
        put(1, value);
    }

    public int getLayout() {
        return ints[2];
    }

    public void setLayout(int value) {
        put(2, value);
    }

    public int getLook() {
        return ints[3];
    }

    public void setLook(int value) {
        put(3, value);
    }

    public int getPositioningId() {
        // Read by TablePositionProps.getPositioningIndex; -1 there means the table is not
        // floating.
        return ints[4];
    }

    public void setPositioningId(int id) {
        put(4, id);
    }

    public int getRowBandSize() {
        // Can be 0 or less if set so; TablePropertiesLookup.getRowBandSize uses Math.max to raise
        // it to at least 1.
        return ints[5];
    }

    public void setRowBandSize(int size) {
        put(5, size);
    }

    public int getColumnBandSize() {
        return ints[6];
    }

    public void setColumnBandSize(int size) {
        put(6, size);
    }

    public AnnotationProperties getAnnotation() {
        return (AnnotationProperties) objects[0];
    }

    public void setAnnotation(AnnotationProperties annotation) {
        put(OBJECT, annotation);
    }

    /**
     * Replaces the annotation in slot 0 instead of adding to it.
     */
    public void addAnnotation(AnnotationProperties annotation) {
        put(OBJECT, annotation);
    }

    public LineStyle getIndent() {
        return (LineStyle) objects[1];
    }

    public void setIndent(LineStyle indent) {
        put(OBJECT | 1, indent);
    }

    public CellMargins getCellMargins() {
        return (CellMargins) objects[2];
    }

    public void setCellMargins(MarginSet margins) {
        put(OBJECT | 2, margins);
    }

    public TableBorderSet getBorders() {
        return (TableBorderSet) objects[3];
    }

    public void setBorders(TableBorderSet borders) {
        put(OBJECT | 3, borders);
    }

    public Shade getShading() {
        return (Shade) objects[4];
    }

    public void setShading(Shade shade) {
        put(OBJECT | 4, shade);
    }

    public LineStyle getCellSpacing() {
        return (LineStyle) objects[5];
    }

    public void setCellSpacing(LineStyle spacing) {
        put(OBJECT | 5, spacing);
    }

    /**
     * Alias of setCellSpacing.
     */
    public void setSpacing(LineStyle spacing) {
        setCellSpacing(spacing);
    }

    public TableGrid getGrid() {
        return (TableGrid) objects[6];
    }

    /**
     * Alias of getGrid.
     */
    public TableGrid getGridColumns() {
        return getGrid();
    }

    public void setGrid(TableGrid grid) {
        put(OBJECT | 6, grid);
    }

    public LineStyle getPreferredWidth() {
        return (LineStyle) objects[7];
    }

    public void setPreferredWidth(LineStyle width) {
        put(OBJECT | 7, width);
    }

    public void setAllowOverlap(boolean value) {
        put(BOOLEAN, value);
    }

    public void setStyleName(Boolean value) {
        // A null value leaves boolean slot 1 as it was.
        if (value != null) {
            put(BOOLEAN | 1, value.booleanValue());
        }
    }

    /**
     * Plain fields, set directly and not part of the slot arrays.
     */
    private int leftMargin;
    private int rightMargin;
    private com.tf.write.model.struct.CellMargins borderLines;

    public void setLeftMargin(int margin) {
        leftMargin = margin;
    }

    public void setRightMargin(int margin) {
        rightMargin = margin;
    }

    /** The widths and styles of the table's border lines, side by side. */
    public void setBorders(com.tf.write.model.struct.CellMargins lines) {
        // Chosen over setBorders(TableBorderSet) by argument type; a CellMargins argument lands in
        // this field, not object slot 3.
        borderLines = lines;
    }

    public com.tf.write.model.struct.CellMargins getBorderLines() {
        return borderLines;
    }
}
