package tfm.table;

import com.tf.write.model.ModelElement;

/** Where a table cell sits in the grid: its first column and row and how far it spans. */
public class CellSpan {
    private final ModelElement cell;
    private final int startColumn;
    private final int columnSpan;
    private final int startRow;
    private final int endRow;
    private final int rowSpan;

    public CellSpan(ModelElement cell, int startColumn, int columnSpan, int startRow, int endRow, int rowSpan) {
        this.cell = cell;
        this.startColumn = startColumn;
        this.columnSpan = columnSpan;
        this.startRow = startRow;
        this.endRow = endRow;
        this.rowSpan = rowSpan;
    }

    public ModelElement getCell() {
        return cell;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getStartRow() {
        return startRow;
    }

    /** The row after the last row the cell covers. */
    public int getEndRow() {
        return endRow;
    }

    public int getRowSpan() {
        return rowSpan;
    }
}
