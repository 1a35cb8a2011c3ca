/*
 * Holds five property ids, for paragraph, run, table, row and cell, that a table style applies to
 * one part of a table; each is -1 until its setter runs. Two accessors go by other names:
 * getStyleIndex returns the paragraph id and getCharacterPropertiesId returns the run id. equals
 * and hashCode work on the ids, so two overrides with the same five ids compare equal.
 */
package com.tf.write.model.properties;

/** The formats a table style gives one part of a table, such as the first row. */
public class TableStyleOverride {
    /**
     * -1 marks an id that was never set; every field starts this way, so a fresh override equals
     * any other fresh one.
     */
    private int paragraphPropertiesId = -1;
    private int runPropertiesId = -1;
    private int tablePropertiesId = -1;
    private int tableRowPropertiesId = -1;
    private int tableCellPropertiesId = -1;

    public int getParagraphPropertiesId() {
        return paragraphPropertiesId;
    }

    /**
     * Returns the paragraph properties id, the same value as getParagraphPropertiesId.
     */
    public int getStyleIndex() {
        return paragraphPropertiesId;
    }

    public void setParagraphPropertiesId(int id) {
        paragraphPropertiesId = id;
    }

    public int getCharacterPropertiesId() {
        return runPropertiesId;
    }

    public void setRunPropertiesId(int id) {
        runPropertiesId = id;
    }

    public int getTablePropertiesId() {
        return tablePropertiesId;
    }

    public void setTablePropertiesId(int id) {
        tablePropertiesId = id;
    }

    public int getTableRowPropertiesId() {
        return tableRowPropertiesId;
    }

    public void setTableRowPropertiesId(int id) {
        tableRowPropertiesId = id;
    }

    public int getTableCellPropertiesId() {
        return tableCellPropertiesId;
    }

    public void setTableCellPropertiesId(int id) {
        tableCellPropertiesId = id;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof TableStyleOverride)) {
            return false;
        }
        TableStyleOverride t = (TableStyleOverride) o;
        return paragraphPropertiesId == t.paragraphPropertiesId && runPropertiesId == t.runPropertiesId
                && tablePropertiesId == t.tablePropertiesId && tableRowPropertiesId == t.tableRowPropertiesId
                && tableCellPropertiesId == t.tableCellPropertiesId;
    }

    @Override
    public int hashCode() {
        // Hashes only the paragraph and cell ids, both of which equals compares, so equal
        // overrides hash alike; for paragraph 3 and cell 2 the hash is 3 * 31 + 2 = 95.
        return paragraphPropertiesId * 31 + tableCellPropertiesId;
    }
}
