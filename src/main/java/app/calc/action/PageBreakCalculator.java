package app.calc.action;

import com.tf.cvcalc.doc.CVCalcSheet;

import java.util.ArrayList;

/**
 * The PageBreakCalculator captures the page break information
 */
public class PageBreakCalculator {

    /**
     * Its fitToPage and mode choose between a fixed page size and stopping at the last used or
     * selected cell.
     */
    final SheetImageExporter owner;

    /**
     * page widths, one per page
     */
    private final ArrayList columnBreaks;

    /**
     * page heights, one per page
     */
    private final ArrayList rowBreaks;

    /**
     * the starting column of the next page
     */
    private int columnStart;

    /**
     * the starting row of the next page
     */
    private int rowStart;

    /**
     * scanning the column of the current page
     */
    private int columnCursor;

    /**
     * scanning the row of the current page
     */
    private int rowCursor;

    /**
     * height of the current page
     */
    private int rowExtent;

    /**
     * width of the current page
     */
    private int columnExtent;

    public PageBreakCalculator(SheetImageExporter control) {
        super();
        owner = control;
        columnBreaks = new ArrayList();
        rowBreaks = new ArrayList();
    }

    /**
     * calculates page's height.
     * 
     * @param sheet
     * @return int
     */
    public final int nextRowPage(CVCalcSheet sheet) {
        this.rowCursor = rowStart;
        rowExtent = 0;
        int currentRowExtent = 0;
        int maxRowIdx = sheet.getMaxRow();

        while (currentRowExtent <= 842) {
            // if rowIdx exceeds maxRowIdx not to check further
            if (rowCursor > (maxRowIdx + 1)) {
                break;
            }

            // if fit to page is set or mode 3 is selected
            if ((owner.fitToPage != null && owner.fitToPage) || owner.mode == 3) {
                currentRowExtent += sheet.getRowHeight(rowCursor, 1f);
                rowExtent = currentRowExtent;
                int ri = owner.mode == 3
                        ? sheet.getLastUsedRow()
                        : sheet.getSelection().getRange(0).getEndRow();

                if (ri == rowCursor) {
                    rowBreaks.add(new Integer(rowExtent));
                    ++rowCursor;
                    return rowExtent;
                }
                ++rowCursor;
            } else {
                rowExtent = currentRowExtent;
                currentRowExtent += sheet.getRowHeight(rowCursor, 1f);
                ++rowCursor;
            }
        }

        // Step back off the row that pushed the total past the page.
        --rowCursor;

        // always advance at least one row
        if (rowStart == rowCursor) {
            ++rowCursor;
        }

        rowBreaks.add(new Integer(rowExtent));
        return rowExtent;
    }

    public ArrayList getColumnBreaks() {
        return columnBreaks;
    }

    /**
     * Also moves the sheet's view top row, so walking pages changes what the sheet shows.
     */
    public final void setRowStart(int b, CVCalcSheet sheet) {
        rowStart = b;
        sheet.getViewState().setTopRow(b);
    }

    /**
     * calculates page's width.
     */
    public final int nextColumnPage(CVCalcSheet sheet) {
        columnCursor = this.columnStart;
        columnExtent = 0;
        int currentColumnExtent = 0;
        short maxColIdx = sheet.getMaxColumn();

        while (currentColumnExtent <= 595) {
            // if colIdx exceeds maxColIdx not to check further
            if (columnCursor > (maxColIdx + 1)) {
                break;
            }

            // if fit to page is set or mode 3 is selected
            if ((owner.fitToPage !=null && owner.fitToPage) || owner.mode == 3) {
                currentColumnExtent += sheet.getCVColInfoMgr().getColumnWidth(columnCursor);
                columnExtent = currentColumnExtent;
                int ci = owner.mode == 3
                        ? (int) sheet.getLastUsedColumn()
                        : sheet.getSelection().getRange(0).getEndColumn();

                if (ci == columnCursor) {
                    ++columnCursor;
                    columnBreaks.add(new Integer(columnExtent));
                    return columnExtent;
                }
                ++columnCursor;
            } else {
                columnExtent = currentColumnExtent;
                currentColumnExtent += sheet.getCVColInfoMgr().getColumnWidth(columnCursor);
                ++columnCursor;
            }
        }

        // Step back off the column that pushed the total past the page.
        --columnCursor;

        // always advance at least one column
        if (columnStart == columnCursor) {
            ++columnCursor;
            columnExtent = currentColumnExtent;
        }

        columnBreaks.add(new Integer(columnExtent));
        return columnExtent;
    }

    public ArrayList getRowBreaks() {
        return rowBreaks;
    }

    public final void setColumnStart(int d, CVCalcSheet sheet) {
        this.columnStart = d;
        sheet.getViewState().setLeftColumn(d);
    }

    public final int getRowStart() {
        return rowStart;
    }

    public final int getRowCursor() {
        return rowCursor;
    }

    public final int getColumnStart() {
        return columnStart;
    }

    public final int getColumnCursor() {
        return columnCursor;
    }

    /**
     * Each call adds exactly one entry to both break lists.
     */
    public final void advance(CVCalcSheet sheet) {
        nextRowPage(sheet);
        nextColumnPage(sheet);
    }
}
