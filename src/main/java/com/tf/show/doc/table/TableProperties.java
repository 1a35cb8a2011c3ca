package com.tf.show.doc.table;

import app.table.FillFormat;
import tfm.table.style.TableStyleTemplate;

/**
 * The properties of a table: its style, which parts of the style apply (first and last row and
 * column, banded rows and columns) and its background.
 */
public class TableProperties extends TableElement {

    private TableStyleID tableStyleId;

    private boolean firstRow, lastRow, firstColumn, lastColumn, bandedRows, bandedColumns;

    private FillFormat fillContext;

    /** The table's effects (shadow, glow...) as the file gives them. */
    private com.tf.drawing.EffectList effectList;

    public TableProperties(String name) {
        super(name);
    }

    public TableStyleID getTableStyleId() {
        return tableStyleId;
    }

    public void setTableStyleId(TableStyleTemplate template) {
        tableStyleId = new TableStyleID(template, template != null ? template.getGuid() : null);
    }

    /** The style by its GUID: a built-in template, else a style the document defines. */
    public void setTableStyleId(String guid) {
        String id = guid != null && guid.startsWith("{") ? guid.substring(1, guid.length() - 1) : guid;
        tableStyleId = new TableStyleID(TableStyleTemplate.forGuid(id), guid);
    }

    public boolean isFirstRow() {
        return firstRow;
    }

    public void setFirstRow(boolean firstRow) {
        this.firstRow = firstRow;
    }

    public boolean isLastRow() {
        return lastRow;
    }

    public void setLastRow(boolean lastRow) {
        this.lastRow = lastRow;
    }

    public boolean isFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(boolean firstColumn) {
        this.firstColumn = firstColumn;
    }

    public boolean isLastColumn() {
        return lastColumn;
    }

    public void setLastColumn(boolean lastColumn) {
        this.lastColumn = lastColumn;
    }

    public boolean isBandedRows() {
        return bandedRows;
    }

    public void setBandedRows(boolean bandedRows) {
        this.bandedRows = bandedRows;
    }

    public boolean isBandedColumns() {
        return bandedColumns;
    }

    public void setBandedColumns(boolean bandedColumns) {
        this.bandedColumns = bandedColumns;
    }

    public FillFormat getFillContext() {
        return fillContext;
    }

    public void setFillContext(FillFormat fillContext) {
        this.fillContext = fillContext;
    }

    public void setEffectList(com.tf.drawing.EffectList effectList) {
        this.effectList = effectList;
    }
}
