/*
 * A table style built on the paragraph style: it reports style type 2, keeps the ids of its table,
 * row and cell properties in inherited int slots, and keeps its conditional formats in object slot
 * 5. Getters read the inherited arrays directly, while setters go through the inherited put with a
 * key that names the slot.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.TableStyleOverrides;

/** A table style: table, row, cell, paragraph and run properties and conditional formats. */
public class TableStyle extends ParagraphStyle implements TableStyleProperties {

    @Override
    public int getType() {
        return 2;
    }

    public int getTablePropertiesId() {
        return ints[TABLE_PROPERTIES];
    }

    public void setTablePropertiesIndex(int index) {
        put(TABLE_PROPERTIES, index);
    }

    public int getRowPropertiesId() {
        return ints[ROW_PROPERTIES];
    }

    public void setRowPropertiesIndex(int index) {
        put(ROW_PROPERTIES, index);
    }

    public int getCellPropertiesId() {
        return ints[CELL_PROPERTIES];
    }

    public void setCellPropertiesIndex(int index) {
        put(CELL_PROPERTIES, index);
    }

    @Override
    public TableStyleOverrides getOverrides() {
        // The cast throws ClassCastException if slot 5 holds anything other than a
        // TableStyleOverrides.
        return (TableStyleOverrides) objects[5];
    }

    @Override
    public void setOverrides(TableStyleOverrides overrides) {
        // The key combines the OBJECT tag with slot 5, the slot getOverrides reads;
        // setDefaultStyle uses the BOOLEAN tag the same way for flag 2.
        put(OBJECT | 5, overrides);
    }

    public void setDefaultStyle(boolean value) {
        put(BOOLEAN | 2, value);
    }
}
