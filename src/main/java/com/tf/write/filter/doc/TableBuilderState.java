package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A table being built from a Word table's paragraphs: the table element, the row and the cell
 * being filled, the cells of the row, the table properties of the current row, and each row's
 * cell boundaries, from which the column grid is made when the table is closed.
 */
public class TableBuilderState {
    private final ArrayList<CompositeElement> tables = new ArrayList<CompositeElement>();
    private final CompositeElement table;
    private CompositeElement row;
    private CompositeElement cell;
    private final ArrayList<CompositeElement> cells = new ArrayList<CompositeElement>();
    private final ArrayList<Integer[]> bounds = new ArrayList<Integer[]>();
    private Vector gridBounds;
    private TAP tap;

    /** starts a table in the parent element, with its first row and that row's first cell */
    public TableBuilderState(ModelElement parent) {
        TextModel textModel = parent.getTextModel();
        table = textModel.createBranchElement(DocumentConstants.TABLE, parent);
        row = textModel.createBranchElement(DocumentConstants.TABLE_ROW, table);
        cell = textModel.createBranchElement(DocumentConstants.TABLE_CELL, row);
        tables.add(table);
    }

    public CompositeElement getTable() {
        return table;
    }

    public int getTableCount() {
        return tables.size();
    }

    public CompositeElement getTableAt(int index) {
        return tables.get(index);
    }

    public CompositeElement getRow() {
        return row;
    }

    public void setRow(CompositeElement row) {
        this.row = row;
    }

    public CompositeElement getCell() {
        return cell;
    }

    public void setCell(CompositeElement cell) {
        this.cell = cell;
    }

    /** a finished cell of the current row */
    public void addCell(CompositeElement cell) {
        cells.add(cell);
    }

    public int getCellCount() {
        return cells.size();
    }

    public CompositeElement getCellAt(int index) {
        return cells.get(index);
    }

    public void resetCells() {
        cells.clear();
    }

    /** the row has ended: its cells were given their properties and the next row is set */
    public void finishRow() {
        cells.clear();
    }

    /** the cell boundaries of a row */
    public void addBounds(Integer[] rowBounds) {
        bounds.add(rowBounds);
    }

    public Integer[] getBounds(int rowIndex) {
        return rowIndex < bounds.size() ? bounds.get(rowIndex) : null;
    }

    public int getBoundsCount() {
        return bounds.size();
    }

    public Vector getGridBounds() {
        return gridBounds;
    }

    public void setGridBounds(Vector gridBounds) {
        this.gridBounds = gridBounds;
    }

    public TAP getTap() {
        return tap;
    }

    public void setTap(TAP tap) {
        this.tap = tap;
    }
}
