package com.tf.show.doc.table;

/**
 * A cell of a table row: its properties, its text and how it is merged with its neighbours.
 */
public class TableCell extends TableElement {

    private TableCellProperties properties;

    private TextBody textBody;

    private int gridSpan = 1;

    private int rowSpan = 1;

    private boolean horizontalMerge;

    private boolean verticalMerge;

    public TableCell(String name) {
        super(name);
    }

    public TableCellProperties getTableCellProperties() {
        if (properties == null) {
            properties = new TableCellProperties("tcPr");
        }
        return properties;
    }

    public void setTableCellProperties(TableCellProperties properties) {
        this.properties = properties;
    }

    public TextBody getTextBody() {
        if (textBody == null) {
            textBody = new TextBody("txBody");
        }
        return textBody;
    }

    public void setTextBody(TextBody textBody) {
        this.textBody = textBody;
    }

    public Integer getGridSpan() {
        return gridSpan;
    }

    public void setGridSpan(int gridSpan) {
        this.gridSpan = gridSpan;
    }

    public Integer getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /** Whether the cell is covered by the cell on its left. */
    public Boolean isHorizontalMerge() {
        return horizontalMerge;
    }

    public void setHorizontalMerge(boolean horizontalMerge) {
        this.horizontalMerge = horizontalMerge;
    }

    /** Whether the cell is covered by the cell above. */
    public boolean isVerticalMerge() {
        return verticalMerge;
    }

    public void setVerticalMerge(boolean verticalMerge) {
        this.verticalMerge = verticalMerge;
    }
}
