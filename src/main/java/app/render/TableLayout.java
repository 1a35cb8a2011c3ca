/*
 * Computes pixel geometry for a slide table. layout reads column widths from the table grid and
 * row heights from each row, then lays out the text of each cell to raise row heights where the
 * text needs more room. Finally it writes the resulting size back into the table shape in document
 * units. The constructor runs layout immediately, so the arrays and bounds are ready once it
 * returns, and getCellBounds turns row and column indices into a rectangle by summing the stored
 * widths and heights. The context must be a ShowActivity, since layout casts it and uses it to
 * create text views.
 */
package app.render;

import android.content.Context;

import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

//-------------------------------------------------------------------------------------------------
/**
 *  Table Layout
 */
public class TableLayout {
    
    /** columns width */
    private float[] columnWidths;
    
    /** rows height */
    private float[] rowHeights;
 
    /** bounds */
    private RectangularBounds bounds;
    
    /** minimum padding */
    private static int minPadding = 2;
    
    public TableLayout(Context context, ShowTableShape table) {
        layout((ShowActivity) context, table);
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * gets a cell's bounds, spanning merged cells when isMerged is set
     */
    public Rectangle2D getCellBounds(TableElementList cellList, float offsetX, float offsetY, int rowIdx, int colIdx, boolean isMerged) {     
        
        // Width and height stay 0 when the lookup below throws, because the catch block leaves
        // them unchanged.
        float width = 0;
        float height = 0;
        
        // Offsets start from the caller's origin. For example, with columns 100 and 80, colIdx 2
        // adds 180 to offsetX.
        try {
            // offset by the preceding columns and rows
            for (int i = 0; i < colIdx; i++) {
                offsetX += columnWidths[i];
            }
            for (int i = 0; i < rowIdx; i++) {
                offsetY += rowHeights[i];
            }
        }
        catch (Exception e) {
            
        }
        
        try {
            TableCell cell = (TableCell) cellList.get(colIdx);

            //gets width
            if (isMerged && cell.getGridSpan() > 1) {
                // With isMerged set, a cell spanning 2 columns from colIdx 1 gets columnWidths[1]
                // + columnWidths[2]; otherwise only its own column counts.
                for (int i = colIdx; i < (cell.getGridSpan() + colIdx); i++) {
                    width = width + columnWidths[i];
                }
            }
            else {
                width = columnWidths[colIdx];
            }
            
            //gets height
            if (isMerged && cell.getRowSpan() > 1) {
                // A row span of 3 from rowIdx 0 sums rowHeights[0] through rowHeights[2].
                for (int i = rowIdx; i < (cell.getRowSpan() + rowIdx); i++) {
                    height = height + rowHeights[i];
                }
            }
            else {
                height = rowHeights[rowIdx];
            }
        }
        catch (Exception e) {
            
        }
        
        Rectangle2D bounds = new Rectangle2D.Float(offsetX, offsetY, 
                width, height);
    
        return bounds;
    }
    
    //---------------------------------------------------------------------------------------------
    public Rectangle2D getCellBounds(TableElementList cellList, int rowIdx, int colIdx, boolean isMerged) {
        return getCellBounds(cellList, 0, 0, rowIdx, colIdx, isMerged);
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * layout
     */
    public void layout(ShowActivity activity, ShowTableShape table) {
        
        // init variables
        rowHeights = new float[table.getRowSize()];
        // Both arrays are rebuilt on every layout, so earlier results are discarded; bounds is
        // reused and reset to zero below.
        columnWidths = new float[table.getColumnSize()];
        
        //init bounds
        if (bounds == null) {
            bounds = new RectangularBounds();    
        }
        bounds.setX(0);
        bounds.setY(0);
        bounds.setWidth(0);
        bounds.setHeight(0);
        
        //get table grid.
        TableElementList gridColList = table.getTableGrid().getGridColumnList();
        TableGridColumn tableColumn;
        
        //update columns width
        float totalWidth = 0;
        for (int i = 0; i < columnWidths.length; i++) {
            
            tableColumn = (TableGridColumn) gridColList.get(i);
            STCoordinate width = tableColumn.getWidth();
            
            // The grid column width in document units is converted to pixels by DensityUtil.
            float fColWidth = DensityUtil.toPixels(width.getValue().longValue());
            
            // The array was freshly zeroed, so this keeps the converted width when it is positive
            // and 0 otherwise.
            columnWidths[i] = (fColWidth > columnWidths[i]) ? fColWidth : columnWidths[i];
            
            // Widths are summed unrounded and the total is rounded, so 10.4 and 10.4 give 21.
            totalWidth += columnWidths[i];
            bounds.setWidth(Math.round(totalWidth));
        }
        
        table.getTextFormat();
        
        // Fallback horizontal margin for cells that lack either a left or a right margin: the left
        // plus right of the default insets, in pixels.
        float defaultMargin = getDefaultMargin();
        
        //calculate - width, height
        TableCellProperties tableCellProperties;
        TableElementList rows = table.getTableRowList();
        TableElementList cells;
        TableRow row;
        TableCell cell;
        for (int i = 0; i < rows.size(); i++) {
            row = (TableRow) rows.get(i);
            
            // Starts from the row's stored height in pixels; layoutCell may overwrite it with a
            // text-driven height.
            rowHeights[i] = DensityUtil.toPixels(row.getRowHeight().getValue().longValue());
            
            cells = row.getTableCellList();
            
            // layoutCell returns the index of the next cell to lay out
            for (int j = 0; j < cells.size(); ) {
                
                cell = (TableCell) cells.get(j);
                
                // skip cells covered by a vertical merge
                if (cell.isVerticalMerge()) {
                    j++;
                    continue;
                }
                
                float cellHeight = 0;
                
                // Sums the heights currently held for the rows this cell spans, starting at row i.
                for (int k = 0; k < cell.getRowSpan(); k++) {
                    cellHeight += rowHeights[i + k];
                }
                
                float margin = defaultMargin;
                tableCellProperties = cell.getTableCellProperties();
                STCoordinate left = tableCellProperties.getLeftMargin();
                STCoordinate right = tableCellProperties.getRightMargin();
                
                // The cell's own left plus right margin replaces the default only when both are
                // present.
                if (left != null && right != null) {
                    long leftMargin = left.getValue();
                    long rightMargin = right.getValue();
                    
                    margin = DensityUtil.toPixels(leftMargin + rightMargin);
                }
                
                // layoutCell advances j past every grid column the cell spans when it lays out
                // text, and by 1 when the cell has no text.
                j = layoutCell(activity, cell, j, margin, i, cellHeight);
            }
            
            // Table height grows by each final row height and is rounded to whole pixels after
            // each row.
            bounds.setHeight(Math.round(rowHeights[i] + bounds.getHeight()));
        }
    
        Rectangle bd = bounds.toRectangle();
        // The pixel size is converted back to document units before it is stored on the table.
        float ne_w = DensityUtil.fromPixels(bd.width);
        float ne_h = DensityUtil.fromPixels(bd.height);
        
        // The table's bounds are cloned so that only width and height change and the position is
        // kept.
        RectangularBounds bounds1 = (RectangularBounds) (table.getBounds().clone());
        bounds1.setWidth(Math.round(ne_w));
        bounds1.setHeight(Math.round(ne_h));
        table.setBounds(bounds1);
        
        return;
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * gets default text margin in slide
     */
    private float getDefaultMargin() {
    
        // Insets are top, left, bottom, right, so this is 144 for each horizontal side and 72
        // vertically before conversion. Each side is truncated to int after conversion, and only
        // left plus right is returned.
        Insets margin = new Insets(72, 144, 72, 144);
        
        margin.left = (int) DensityUtil.toPixels(margin.left);
        margin.right = (int) DensityUtil.toPixels(margin.right);
        margin.top = (int) DensityUtil.toPixels(margin.top);
        margin.bottom = (int) DensityUtil.toPixels(margin.bottom);
        
        return margin.left + margin.right;
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * layout cell
     */
    private int layoutCell(ShowActivity activity, TableCell cell, int cellIndx, float margin, int rowIndx, float cellHeight) {
        
        // A cell with no text body or with empty text leaves the row height untouched and advances
        // by one, even if it spans several grid columns.
        TextBody textBody = cell.getTextBody();

        if (textBody == null) {
            cellIndx++;
            return cellIndx;
        }

        TextStory textStory = textBody.getDefaultStyledDocument();
        
        if (textStory.getLength() == 0) {
            cellIndx++;
            return cellIndx;
        }
        
        float cellWidth = 0;

        //sets width
        for (int i = 0; i < cell.getGridSpan(); i++) {
            // Advances cellIndx past each spanned column, so the returned index is the first
            // column after this cell. For example, index 1 with grid span 2 sums columns 1 and 2
            // and returns 3.
            cellWidth = cellWidth + columnWidths[cellIndx++];    
        }
        // Subtracting the horizontal margin gives the width available for text.
        cellWidth = cellWidth - margin;

        // The text view is laid out at that width to measure how tall the text becomes, and it is
        // disposed once the height has been read.
        RootView rootview = activity.createRootView(textStory, cellWidth, cellHeight, 1);

        //calculate height
        rootview.layoutContent();

        cellHeight = adjustHeight(activity, textStory, rootview, cellHeight, cell.getRowSpan());

        rootview.dispose();

        // The measured height replaces this row's height, so among a row's cells the last text
        // cell laid out sets the value.
        rowHeights[rowIndx] = cellHeight;

        return cellIndx;
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * adjusts cell height.
     */
    private float adjustHeight(ShowActivity activity, TextStory textStory, RootView textview, float cellHeight, int rowSpan) {

        float contentHeight = textview.getContentHeight();
        // Height becomes the content height plus the activity's inline padding only when the
        // content reaches the cell height minus minPadding and the cell spans one row. With a cell
        // of 40, content 45 gives 45 plus padding, while content 41 keeps 40.
        if (contentHeight - minPadding >= cellHeight) {
            if (rowSpan < 2) cellHeight = contentHeight + DensityUtil.toPixels(activity.getTextInlinePadding());
        }
        return cellHeight;
    }

    //---------------------------------------------------------------------------------------------
    /**
     * returns column widths
     */
    public float[] getColumnWidths() {
        // Returns the field itself, so callers see later layout changes and can modify it.
        return columnWidths;
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * returns row heights
     */
    public float[] getRowHeights() {
        return rowHeights;
    }
    
    //---------------------------------------------------------------------------------------------
    /**
     * returns bounds
     */
    public RectangularBounds getBounds() {
        return bounds;
    }
}
