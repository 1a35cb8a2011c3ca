/*
 * Keeps a table row's attributes in 4 int, 2 boolean and 7 object slots, with no initFields
 * override here. RowPropertiesLookup reads grid before, height and conditional flags from this
 * set. It swaps in an empty set when a row has none and an automatic TrHeight when the height slot
 * is null. Several setters are aliases that write the same slot.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.TrHeight;

/**
 * Table row attributes. Int slots: 0 grid before, 1 grid after, 2 index, 3 justification.
 * Boolean slots: 0 can't split, 1 header. Object slots: 0 annotation, 1 height, 2 width before,
 * 3 width after, 4 conditional format flags, 5 cell spacing, 6 style id.
 */
public class TableRowProperties extends Properties {

    @Override
    public int getBooleanKeySize() {
        return 2;
    }

    @Override
    public int getIntKeySize() {
        return 4;
    }

    @Override
    public int getObjectKeySize() {
        return 7;
    }

    @Override
    public TableRowProperties clone() {
        return (TableRowProperties) super.clone();
    }

    public int getGridBefore() {
        // RowPropertiesLookup.getGridBefore returns this value.
        return ints[0];
    }

    public void setGridBefore(int value) {
        put(0, value);
    }

    public int getGridAfter() {
        return ints[1];
    }

    public void setGridAfter(int value) {
        put(1, value);
    }

    public void setIndex(int value) {
        put(2, value);
    }

    public void setJustification(int value) {
        put(3, value);
    }

    public boolean isCantSplit() {
        // BOOLEAN on its own addresses boolean slot 0.
        return getBoolean(BOOLEAN);
    }

    public void setCantSplit(boolean value) {
        put(BOOLEAN, value);
    }

    public boolean isHeader() {
        return getBoolean(BOOLEAN | 1);
    }

    public void setHeader(boolean value) {
        put(BOOLEAN | 1, value);
    }

    public AnnotationProperties getAnnotation() {
        return (AnnotationProperties) objects[0];
    }

    public void setAnnotation(AnnotationProperties annotation) {
        put(OBJECT, annotation);
    }

    public void addAnnotation(AnnotationProperties annotation) {
        // Replaces the annotation in slot 0 instead of adding to it.
        setAnnotation(annotation);
    }

    public TrHeight getHeight() {
        // Null when unset; RowPropertiesLookup.getTrHeight turns that into a new TrHeight, which
        // its comment describes as automatic height.
        return (TrHeight) objects[1];
    }

    public void setHeight(TrHeight height) {
        put(OBJECT | 1, height);
    }

    public LineStyle getWidthBefore() {
        return (LineStyle) objects[2];
    }

    public void setWidthBefore(LineStyle width) {
        put(OBJECT | 2, width);
    }

    /**
     * Alias of setWidthBefore.
     */
    public void setBeforeWidth(LineStyle width) {
        setWidthBefore(width);
    }

    public LineStyle getWidthAfter() {
        return (LineStyle) objects[3];
    }

    public void setWidthAfter(LineStyle width) {
        put(OBJECT | 3, width);
    }

    /**
     * Alias of setWidthAfter.
     */
    public void setAfterWidth(LineStyle width) {
        setWidthAfter(width);
    }

    /** The conditional format flags (cnfStyle) of the row, or null. */
    public String getConditionalFlags() {
        // RowPropertiesLookup.getFlagString returns this value unchanged.
        return (String) objects[4];
    }

    public void setConditionalFlags(String flags) {
        put(OBJECT | 4, flags);
    }

    public LineStyle getCellSpacing() {
        return (LineStyle) objects[5];
    }

    public void setCellSpacing(LineStyle spacing) {
        put(OBJECT | 5, spacing);
    }

    public void setStyleId(String id) {
        // Stores the style id as a string in object slot 6, unlike TableProperties, which keeps an
        // int style index.
        put(OBJECT | 6, id);
    }
}
