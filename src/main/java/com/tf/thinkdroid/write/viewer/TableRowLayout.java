/*
 * Lays out one table row by creating a TableCellLayout for each cell of the row model and breaking
 * it against the available width and height. breakLine is the entry point: it fills the children,
 * records merge counts, parks overflowing cells in the parent TableLayout by column index, and
 * finally sizes the row. A row starting a new TableLayout can take over a hidden cell parked in
 * the previous table, or copy a Restart cell layout from it, for vertically merged cells. Offsets,
 * margins and border widths are computed lazily and cached in fields, so they reflect the children
 * and parent state at first call.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Affinity;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.struct.CellMargins;

import java.awt.Rectangle;

import tfm.border.BorderPainter;
import app.text.format.MeasureUtil;

/**
 * Lays out one table row in the viewer model, holding a
 * {@link TableCellLayout} for each of its cells.
 */
public class TableRowLayout extends ContainerElement {

    /**
     * The field height is set only through setHeight at the end of breakLine; breakLine works on a
     * local of the same name while it measures cells.
     */
    private float width, height; // Width and height
    private CellMargins margins;    
    private float contentHeight;   
    private boolean autoBounds = true;
    
    /**
     * breakLine only adds to these counts, so they grow across repeated calls; setContinueCount
     * and setRestartCount can set them back.
     */
    private int continueCount = 0;
    private int restartCount = 0;
    
    /**
     * Sentinels: MAX_VALUE and -1 mean not yet computed; getStartOffset, getEndOffset,
     * getLeftWidth and getRightWidth fill them on first use.
     */
    private int minIndex = Integer.MAX_VALUE;
    private int cachedEndIndex = -1;
    private int cachedLeftWidth = -1;
    private int cachedRightWidth = -1;
    
    public TableRowLayout(ViewNode parent, ModelElement row) {
        super(parent, row);
    }

    /**
     * Compose cell elements to fit the width of a table.
     * Cells lower than the row are extended to the row height.
     * 
     * @param beginOffset the start offset
     * @param pageWidth the available width
     * @param maxHeight the available height
     * @param isSimulation whether the layout is only simulated
     * @return layout result code
     */
    @Override
    public int breakLine(int beginOffset, float pageWidth, float maxHeight, boolean isSimulation) {

        // The row takes the whole available width; cell widths come from the cell model, not from
        // this value.
        width = pageWidth;

        ModelElement row = getContent();
        // The parent must be a TableLayout.
        TableLayout table = (TableLayout) getParent();
        // Used only when this row is the first row of its TableLayout, to carry over merged or
        // split cells from the table laid out before it.
        TableLayout prevTable = LayoutUtils.findPreviousTable(getParent());
        float height = 0.0f;
        float maxCellHeight = 0.0f;

        FlowBlock section = LayoutUtils.findEnclosingSection(this);
        PageSectionLayout pageLayout = getContext().getPageLayout();
        // Stays 0 unless a cell overflows but keeps some content, in which case it becomes 9;
        // early exits return 3 or 10 instead.
        int result = 0;

        // The loop visits every child of the row model except the last one.
        int cellTo = row.getChildCount() - 1;
        for (int i = 0; i < cellTo; i++) {
            // Checked per cell so a paused page update aborts mid-row with 3, leaving the children
            // added so far.
            if (pageLayout.isUpdatePaused()) {
                return 3;
            }
            ModelElement cell = row.getChildAt(i);
            
            TableCellProperties cellProps = CellPropertiesLookup.getCellProperties(cell);
            CellMerge cellBreakType = cellProps.getBreakType();
            
            switch (cellBreakType) {
                case Continue:
                    continueCount++;
                    break;
                case Restart:
                    restartCount++;
                    break;
                default:
                    break;
            }
            
            if (cellBreakType != CellMerge.Continue) {
                // A cell that began before beginOffset resumes from beginOffset, so a row split
                // across pages continues each cell where it stopped.
                int cellBegin = Math.max(beginOffset, cell.getStartOffset());
                int cellWidth = MeasureUtil.getCellExtent(cell);
                // Left float width is sampled before the cell breaks; if breaking the cell widens
                // the float, the growth is taken off maxHeight for the following cells.
                float squeeze = section.getLeftFloatWidth();
                TableCellLayout cellLayout = new TableCellLayout(this, cell, cellWidth);
                cellLayout.setPosX(MeasureUtil.getCellInset(cell));
                int tmpResult;
                
                tmpResult = cellLayout.breakLine(cellBegin, cellWidth, maxHeight, isSimulation);
                maxHeight -= section.getLeftFloatWidth() - squeeze;

                // A result of 1 with no children means nothing of the cell fit, so the whole row
                // returns 10; with some children the cell is hidden and stored in the table under
                // column i, where the next table's first row finds it through getCell.
                if (tmpResult == 1) {
                    if (cellLayout.getChildCount() == 0) {
                        return 10;
                    } else {
                        cellLayout.setVisible(false);
                        table.putCell(i, cellLayout);
                        result = 9;
                    }
                }
                addChild(cellLayout);

                if(getDirection().isVertical()) {
                    height += cellLayout.getHeight();
                } else {
                    // Only unmerged cells set the row height, so a vertically merged cell taller
                    // than the row does not stretch it; every cell still feeds maxCellHeight.
                    if(cellBreakType == CellMerge.None) {
                        height = Math.max(height, cellLayout.getHeight());
                    }
                    maxCellHeight = Math.max(maxCellHeight, cellLayout.getHeight());
                }
                
            } else {
                // Continue cells get content only in the first row of a TableLayout, and only when
                // a previous table exists.
                if (getParent().getChildCount() == 0 && prevTable != null) {
                    TableCellLayout prevCell = prevTable.getCell(i);
                    // The parked cell is reused only if it is hidden and belongs to the same table
                    // model (same grandparent), then its layout continues from the end offset
                    // where the previous page stopped.
                    if (prevCell != null && prevCell.isVisible() == false 
                        && prevCell.getContent().getParent().getParent() == cell.getParent().getParent()) {
                        
                        int cellWidth = MeasureUtil.getCellExtent(cell);
                        float squeeze = section.getLeftFloatWidth();
                        TableCellLayout cellLayout = new TableCellLayout(this, prevCell.getContent(), cellWidth);
                        cellLayout.setPosX(MeasureUtil.getCellInset(cell));
                        int tmpResult;
                        
                        tmpResult = cellLayout.breakLine(prevCell.getEndOffset(), cellWidth, maxHeight, isSimulation);
                        maxHeight -= section.getLeftFloatWidth() - squeeze;

                        if (tmpResult == 1) {
                            if (cellLayout.getChildCount() == 0) {
                                return 10;
                            } else {
                                table.putCell(i, cellLayout);
                                cellLayout.setVisible(false);
                                result = 9;
                            }
                        }
                        // Showing the parked cell again marks it as handed over, after its
                        // remainder has been laid out here.
                        prevCell.setVisible(true);
                        addChild(cellLayout);
                        
                        if(getDirection().isVertical()) {
                            height += cellLayout.getHeight();
                        } else {
                            if(cellProps.getBreakType() == null) {
                                height = Math.max(height, cellLayout.getHeight());
                            }
                            maxCellHeight = Math.max(maxCellHeight, cellLayout.getHeight());
                        }
                    } else {
                        // Otherwise previous rows are scanned from the last upward for a Restart
                        // cell in the same column, and a copy of its layout is added here; break
                        // search stops at the first match.
                        search : {
                            for (int j = prevTable.getChildCount() - 1; j > -1 ; j--) {
                                TableRowLayout prevRow = (TableRowLayout) prevTable
                                        .getChildAt(j);
                                ModelElement prevRowModel = prevRow.getContent();
                                if (prevRowModel.getChildCount() - 1 > i) {
                                    if (pageLayout.isUpdatePaused()) {
                                        return 3;
                                    }
                                    
                                    ModelElement prevTR;
                                    if(i > 0) {
                                        ModelElement currentTR = row;
                                        // When the row models differ in cell count, the column
                                        // index is shifted by the extra spans of earlier cells:
                                        // with i = 2, cell 0 span 1 and cell 1 span 2, cs = 0 + 1
                                        // = 1, so child 3 of the previous row is used.
                                        if((currentTR.getChildCount() != prevRowModel.getChildCount())) {
                                            int cs = CellPropertiesLookup.getRowSpan(currentTR.getChildAt(0))-1;
                                            for (int m = 1; m < i; m++) {
                                                cs += CellPropertiesLookup.getRowSpan(currentTR.getChildAt(m)) - 1;
                                            }
                                            prevTR = prevRowModel.getChildAt(i + cs);
                                        } else {
                                            prevTR = prevRowModel.getChildAt(i);
                                        }
                                    } else { // row doesn't have previous cell
                                        prevTR = prevRowModel.getChildAt(i); 
                                    }                                
                                    if(CellPropertiesLookup.getBreakType(prevTR) == CellMerge.Restart) {
                                        int rowTo = prevRow.getChildCount();
                                        for (int l = 0; l < rowTo; l++) {
                                            TableCellLayout rowLayout = (TableCellLayout) prevRow.getChildAt(l);
                                            if (prevTR == rowLayout.getContent()) {
                                                TableCellLayout restartRowLayout = 
                                                    new TableCellLayout(this, rowLayout.getContent(),
                                                                       rowLayout.getParentOffsetX());
                                                restartRowLayout.setPosX(rowLayout.getPosX());
                                                
                                                addChild(restartRowLayout);
                                                break search;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }      

        int childLen = getChildCount();
        
        if (childLen > 0) {
            for (int i = 0; i < childLen; i++ ) {
                TableCellLayout rowLyt = (TableCellLayout) getChildAt(i);
                // Cells shorter than the row get the row height as their Y offset before
                // alignContent places their content vertically.
                if (rowLyt.getHeight() < height) {
                    rowLyt.setOffsetY(height);
                }
                rowLyt.alignContent();
            }
            // If no unmerged cell contributed, the row takes the tallest cell instead;
            // contentHeight always keeps the tallest cell.
            setHeight(height == 0.0f ? maxCellHeight : height);
            contentHeight = maxCellHeight;
        }

        return result;
    }
    
    @Override
    public Rectangle getBounds(float x, float y, int startOffset, int endOffset, Affinity affinity) {
        // Child bounds are relative, so the row's position is added before delegating.
        float nodeX = x + getPosX();
        float nodeY = y + getPosY();
        
        int childLen = getChildCount();
        for (int j = 0; j < childLen; j++) {
            TableCellLayout node = (TableCellLayout)getChildAt(j);
            // The first non-empty cell containing endOffset answers; null when no cell does.
            if (node.getChildCount() > 0 && node != null && node.containsOffset(endOffset, affinity, startOffset)) {
                return node.getBounds(nodeX, nodeY, startOffset, endOffset, affinity);
            }
        }
        return null;
    }
    
    public void setAutoBounds(boolean autoBounds) {
        this.autoBounds = autoBounds;
    }
    
    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setWidth2(float width) {
        this.width = width;
    }
    
    public void setRestartCount(int i) {
        restartCount = i;
    }
    
    @Override
    public TextDirection getDirection() {
        return TextDirection.leftToRight;
    }

    public void setHeight(float h) {
        height = h;
    }

    public void setContinueCount(int k) {
        continueCount = k;
    }
    
    @Override
    public int getStartOffset() {
        int result;
        // Once computed, the minimum is kept; with no usable children it stays MAX_VALUE and is
        // recomputed on each call.
        if (minIndex != Integer.MAX_VALUE) {
            result = minIndex;
        } else {
            int childLen = getChildCount();
            for (int i = 0; i < childLen; i++) {
                ViewNode row = getChildAt(i);
                // Children with a negative start or end offset are ignored when taking the
                // minimum.
                if (row.getStartOffset() < 0 || row.getEndOffset() < 0) {
                    continue;
                }
                minIndex = Math.min(row.getStartOffset(), minIndex);
            }
            result = minIndex;
        }
        return result;
    }
    
    @Override
    public int getEndOffset() {
        int result;
        ModelElement lastRow = getContent();

        // With autoBounds on, the row model's end is used directly; otherwise the end depends on
        // how far the laid-out cells reached.
        if (autoBounds) {
            result = lastRow.getEndOffset();     
        } else {
            ViewNode lastRowNode = getChildAt(getChildCount() - 1);
            // The model child compared is the second to last, matching the cells breakLine lays
            // out, which stop before the last child.
            ModelElement rowModel = lastRow.getChildAt(lastRow.getChildCount() - 2);
            if (lastRowNode.getEndOffset() == rowModel.getEndOffset()) {
                result = lastRow.getEndOffset();
            } else if (cachedEndIndex == -1) {
                int childLen = getChildCount();
                for (int i = 0; i < childLen; i++) {
                    ViewNode row = getChildAt(i);
                    // Children whose start and end are both 0 are skipped; the maximum end of the
                    // rest is cached in cachedEndIndex.
                    if (row.getStartOffset() == 0 && row.getEndOffset() == 0) {
                        continue;
                    }
                    cachedEndIndex = Math.max(row.getEndOffset(), cachedEndIndex);
                }
                result = cachedEndIndex;
            } else {
                result = cachedEndIndex;
            }            
        }
        return result;
    }
    
    /**
     * Sum of Continue and Restart cells seen by breakLine so far.
     */
    public int getTotalCount() {
        return continueCount + restartCount;
    }
    
    public int getRestartCount() {
        return restartCount;
    }
    
    public int getContinueCount() {
        return continueCount;
    }
    
    public float getContentHeight(){
        return contentHeight;
    }
    
    CellMargins getMargins() {
        // Top and bottom are each the largest over all cells, so cells with top margins 2 and 5
        // give the row a top of 5; cells without margins are skipped. The result is cached on
        // first call.
        if(margins == null) {
            CellMargins margins = new CellMargins();
            ModelElement row = getContent();
            for (int i = 0; i < row.getChildCount(); i++) {
                CellMargins mar = CellPropertiesLookup.getCellMargins(row.getChildAt(i));
                if(mar != null) {
                    margins.setTop(Math.max(mar.getTop(), margins.getTop()));
                    margins.setBottom(Math.max(mar.getBottom(), margins.getBottom()));
                }
            }
            this.margins = margins;            
        }
        return margins;
    }
    
    /**
     * Widest border 0 among cells other than Continue, with afterFirstRow true when the table
     * already holds rows. TableCellLayout uses it as vertical space. Cached once.
     */
    public int getLeftWidth () {
        if (cachedLeftWidth < 0) {
            // Read on first call only, so the cached width depends on whether the parent held rows
            // at that moment.
            boolean afterFirstRow = getParent().getChildCount() != 0;
            ModelElement table = getContent();
            int width = 0;
            for (int i = 0, len = table.getChildCount(); i < len; i++) {
                ModelElement cell = table.getChildAt(i);
                if (cell != null && 
                        CellPropertiesLookup.getBreakType(cell) != CellMerge.Continue) {
                    width = Math.max(width, BorderPainter.getWidth(CellPropertiesLookup.getBorder(cell, 0, afterFirstRow)));
                }
            }
            cachedLeftWidth = width;
        }
        return cachedLeftWidth;
    }
    
    public int getRightWidth() {
        if (cachedRightWidth < 0) {
            ModelElement table = getContent();
            // The row counts as last when it ends where its parent model ends; only then does the
            // widest border 2 of its cells count, otherwise the width is 0.
            boolean isLastRow = table.getEndOffset() == table.getParent().getEndOffset();
            if (isLastRow) {
                int width = 0;
                for (int i = 0, len = table.getChildCount(); i < len; i++) {
                    width = Math.max(width, BorderPainter.getWidth(CellPropertiesLookup.getBorder(table.getChildAt(i), 2, false)));
                }
                cachedRightWidth = width;
               
            } else {
                cachedRightWidth = 0;
            }
        }        
        return cachedRightWidth;
    }    

	/**
	 * Same effect as setWidth2.
	 */
	public void setRowWidth(float width) {
		setWidth2(width);
	}
}
