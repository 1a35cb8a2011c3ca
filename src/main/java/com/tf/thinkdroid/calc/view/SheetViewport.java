package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewConfiguration;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVCellStyle;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.Shape;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ColInfo;
import com.tf.spreadsheet.doc.RowInfo;
import com.tf.spreadsheet.doc.RowIterator;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.util.TwipsConverter;
import tfm.coords.CellAddress;
import tfm.coords.CellCoordinate;
import tfm.event.PooledPropertyEvent;
import tfm.pool.LargeEntry;
import tfm.pool.LargeEntryPool;
import tfm.pool.SmallEntry;
import tfm.pool.SmallEntryPool;
import app.cellrender.CellRenderer;
import tfm.util.CellUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Maps sheet rows and columns to pixel positions of a {@link BookView} and keeps
 * the scroll state of its frozen and scrollable panes.
 */
public class SheetViewport implements PropertyChangeListener {
    BookView view;

    private CVCalcSheet sheet;
    private ScrollController scroller;


	private float zoom;
	private short defaultRowHeight; // in pixels
	private short defaultColWidth;  // in pixels
	private float fontSize;				// is updated when zoom is changed
    private int frozenRows;
    private int frozenCols;

    private int rowCount;
    private int colCount;
    private int maxRow;
    private int maxCol;
    private int minLeft;    // in pixels
    private int minTop;     // in pixels
    private boolean hScrollLocked;
    private boolean vScrollLocked;
    private int rowTailOffset;  // in pixels, width of the frozen columns
    private int colTailOffset;  // in pixels, height of the frozen rows
    private int rowTopSpan;     // in pixels, width of the columns left of the frozen columns
    private int colLeftSpan;    // in pixels, height of the rows above the frozen rows
    private boolean hasFrozenRows;
    private boolean hasFrozenCols;

    LargeEntryPool[] rowBlocks = { new LargeEntryPool(), new LargeEntryPool() };
    SmallEntryPool[] colBlocks = { new SmallEntryPool(), new SmallEntryPool() };
    private CellAddress[] rowRanges = { new CellAddress(), new CellAddress() }; // [0] : frozen, [1] : scrollable
    private CellCoordinate[] colRanges = { new CellCoordinate(), new CellCoordinate() }; // [0] : frozen, [1] : scrollable
    private int[] visibleRows = { 0, 0 }; // [0] : frozen, [1] : scrollable
    private int[] visibleCols = { 0, 0 }; // [0] : frozen, [1] : scrollable
    private int[] colPixels = { 0, 0 }; // [0] : frozen, [1] : scrollable
    private int[] rowPixels = { 0, 0 }; // [0] : frozen, [1] : scrollable
    int[] colPixelStart = { -1, -1 }; // [0] : frozen, [1] : scrollable
    int[] rowPixelStart = { -1, -1 }; // [0] : frozen, [1] : scrollable
    private int[] colBaseOffset = { 0, 0 };  // pane width in pixels
    private int[] rowBaseOffset = { 0, 0 };  // pane height in pixels
    // [0] : frozen, [1] : scrollable
    private boolean hiRes; // doubles the column widths
    private float flingX = 0F, flingY = 0F;
    private PivotZoomState pivotState = null;

    private Paint paint;

    Point scrollDelta = new Point();
    PooledPropertyEvent eventFactory = new PooledPropertyEvent(this);

    SheetViewport() {
        super();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public SheetViewport(BookView view, CVCalcSheet sheet, float defaultZoom) {
        this();
        init(view, sheet, defaultZoom);
    }

    /**
     * Attaches the viewport to a view and a sheet and reads the sheet's metrics.
     * @param sheet the sheet to attach.
     * @param defaultZoom the zoom factor to start with.
     */
    public void init(BookView view, CVCalcSheet sheet, float defaultZoom) {
    	this.view = view;
        this.sheet = sheet;
        this.scroller = new ScrollController(this);
        try {
            this.rowCount = Math.max(0, CellUtils.maxExtent(sheet));
        } catch (Exception e) {
            this.rowCount = sheet.getMaxRow();
        }
        try {
            this.colCount = Math.max(0, CellUtils.maxCount(sheet));
        } catch (Exception e) {
            this.colCount = sheet.getMaxCol();
        }
        this.hiRes = sheet.isHiRes();
        // setZoom fills defaultRowHeight and defaultColWidth, which the maxRow/maxCol choice below
        // depends on. With a non-positive default size, the limits are the used row/column counts
        // instead of the sheet maximum.
        setZoom(defaultZoom); // have to be called before setting the row/col limits
        this.maxRow = (defaultRowHeight <= 0) ? rowCount : sheet.getMaxRow();
        this.maxCol = (defaultColWidth <= 0) ?  colCount : sheet.getMaxCol();

        this.minLeft = colRangeWidth(0, colCount, false);
        // Horizontal scrolling is locked only when the columns after the used ones, at default
        // width, plus the used width add up to no pixels.
        this.hScrollLocked = (maxCol - colCount)*defaultColWidth + minLeft <= 0;
        try {
            this.minTop = rowRangeHeight(0, rowCount, false);
        } catch (Exception e) {
            this.minTop = getRowHeight(0, false);
        }
        this.vScrollLocked = (maxRow - rowCount)*defaultRowHeight + minTop <= 0;

        resetBlocks();
        refreshVisibleRange();
        applySheetScroll(sheet);
    }

    /**
	 * Sets the zoom factor and rescales the scroll positions to it.
	 */
    private void setZoom(float z) {
    	float crit = z/zoom;
    	// These are the range objects themselves, not copies, so the offsets scaled below change
    	// the stored pane positions in place.
    	CellCoordinate scopyC0 = colRanges[0];
    	CellCoordinate scopyC1 = colRanges[1];
    	CellAddress scopyR0 = rowRanges[0];
    	CellAddress scopyR1 = rowRanges[1];

        minLeft = (int) (minLeft*(z/zoom));
        minTop = (int) (minTop*(z/zoom));

    	this.zoom = z;
        refreshVisibleRange();
        hScrollLocked = (maxCol - colCount)*defaultColWidth + minLeft <= 0;
        vScrollLocked = (maxRow - rowCount)*defaultRowHeight + minTop <= 0;

        // The row/column index stays and only the pixel offset into it is scaled. With a ratio of
        // 1.5, an offset of 10 px becomes 15 px.
        scopyC0.column = (int) (scopyC0.column*crit);
        scopyC1.column = (int) (scopyC1.column*crit);
        scopyR0.column = (int) (scopyR0.column*crit);
        scopyR1.column = (int) (scopyR1.column*crit);

        // Runs after refreshVisibleRange, so the start pixels are measured with the default sizes
        // of the new zoom.
        colPixelStart[0] = colEndPixel(scopyC0.row, false) + scopyC0.column;
        colPixelStart[1] = colEndPixel(scopyC1.row, false) + scopyC1.column;
        rowPixelStart[0] = rowEndPixel(scopyR0.row, false) + scopyR0.column;
        rowPixelStart[1] = rowEndPixel(scopyR1.row, false) + scopyR1.column;
    }

    /**
     * Takes the scroll position of the sheet into the viewport.
     * @param sheet the sheet to read the first visible rows and columns from.
     */
    private void applySheetScroll(CVCalcSheet sheet) {
        // With frozen rows, the frozen pane starts at the sheet's top row and the scrollable pane
        // at its scroll top row. Otherwise the frozen pane is empty at 0. The in-row offsets reset
        // to 0.
        int x = sheet.getTopRow();
        if (hasFrozenRows) {
        	int fR = sheet.getSplitTopRow();
        	rowPixelStart[0] = rowEndPixel(x, false);
        	rowPixelStart[1] = rowEndPixel(fR, false);
        	rowRanges[0].row = x;
        	rowRanges[1].row = fR;
        	rowRanges[0].column = 0;
        	rowRanges[1].column = 0;
        } else {
        	rowPixelStart[0] = 0;
        	rowPixelStart[1] = rowEndPixel(x, false);
        	rowRanges[0].row = 0;
        	rowRanges[1].row = x;
        	rowRanges[0].column = 0;
        	rowRanges[1].column = 0;
        }
        x = sheet.getLeftColumn();
        if (hasFrozenCols) {
        	int fC = sheet.getSplitLeftColumn();
        	colPixelStart[0] = colEndPixel(x, false);
        	colPixelStart[1] = colEndPixel(fC, false);
        	colRanges[0].row = x;
        	colRanges[1].row = fC;
        	colRanges[0].column = 0;
        	colRanges[1].column = 0;
        } else {
        	colPixelStart[0] = 0;
        	colPixelStart[1] = colEndPixel(x, false);
        	colRanges[0].row = 0;
        	colRanges[1].row = x;
        	colRanges[0].column = 0;
        	colRanges[1].column = 0;
        }
    }

    private void applyZoom(float zoom) {
        setZoom(zoom);
        refreshRowBlocks();
        refreshColBlocks();
    }

    /** Refreshes the frozen pane limits and the default sizes for the current zoom.
     */
    private void refreshVisibleRange() {
    	CVCalcSheet sh = sheet;
    	int topRow = sh.getTopRow();
    	int leftCol = sh.getLeftColumn();
    	int freezeCol = 0;
    	int freezeRow = 0;
    	boolean freezesRow = false;
    	boolean freezesCol = false;
    	if (sh.isFrozen()) {
    		freezeRow = sh.getSplitY();
    		freezeCol = sh.getSplitX();
    		freezesRow = freezeRow > 0;
    		freezesCol = freezeCol > 0;
    	}
    	hasFrozenRows = freezesRow;
    	hasFrozenCols = freezesCol;
    	frozenRows = freezeRow;
    	frozenCols = freezeCol;

        float zoom = this.zoom;
        this.defaultRowHeight = sh.scaleToPixels(zoom);
        this.defaultColWidth = getColInfoMgr().getDefaultWidth(zoom);
        paint.setTextSize(CellFont.getZoomedSize(CellFontMgr.DEFAULT_FONT, zoom));
        this.fontSize = CellRenderer.minStrokeWidth(paint, zoom);

        int[] rows = visibleRows;
        int[] cols = visibleCols;
        int[] colpx = colPixels;
        int[] rowpx = rowPixels;

        // rows[0] is the frozen pane's first row and rows[1] the scrollable pane's first row.
        // colTailOffset is the height of the frozen rows shown, and colLeftSpan is the height of
        // the rows above them.
        if (freezesRow) {
        	rows[0] = topRow;
        	rows[1] = freezeRow;

        	colTailOffset = (topRow < freezeRow)? rowRangeHeight(topRow, freezeRow - 1, false) : 0 ;
        	colLeftSpan = topRow > 0? rowRangeHeight(0, topRow - 1, false) : 0 ;
        } else {
        	rows[0] = 0;
        	rows[1] = 0;
        	colTailOffset = 0;
        	colLeftSpan = 0;
        }

        // The guards on leftCol keep colRangeWidth from being called with a reversed range.
        if (freezesCol) {
        	cols[0] = leftCol;
        	cols[1] = freezeCol;
        	colpx[0] = colEndPixel(leftCol, false);
        	rowTailOffset = ((leftCol < freezeCol)? colRangeWidth(leftCol, freezeCol - 1, false) : 0 );
        	rowTopSpan = (leftCol > 0? colRangeWidth(0, leftCol -1, false) : 0 );
        } else {
        	cols[0] = 0;
        	cols[1] = 0;
        	rowTopSpan = 0;
        	rowTailOffset = 0;
        }

        colpx[0] = colEndPixel(cols[0], false);
        colpx[1] = colEndPixel(cols[1], false);
        rowpx[0] = rowEndPixel(rows[0], false);
        rowpx[1] = rowEndPixel(rows[1], false);
    }

    private void refreshRowBlocks() {
        try {
	        fillRowBlocks(rowBlocks[0], rowBaseOffset[0], rowRanges[0].row, rowRanges[0].column);
	        fillRowBlocks(rowBlocks[1], rowBaseOffset[1], rowRanges[1].row, rowRanges[1].column);
        } catch (NullPointerException e) {
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
        }
    }

    private void refreshColBlocks() {
	    fillColBlocks(colBlocks[0], colBaseOffset[0], colRanges[0].row, colRanges[0].column);
	    fillColBlocks(colBlocks[1], colBaseOffset[1], colRanges[1].row, colRanges[1].column);
    }

    private int fillColBlocks(SmallEntryPool colBlocks, int pixelBase, int firstCol, int firstColOffset) {
        if (colBlocks == null) {
            return 0;
        }

    	CVColInfoMgr colInfoMgr = getColInfoMgr();
        if (colInfoMgr == null) {
        	return 0;
        }

        short hiddenCol = 0;
        short dcw = defaultColWidth;
        // px starts before the pane by the offset into the first column. At least one column is
        // added even if it already fills the pane.
        int px = -firstColOffset;
        int numCols = 0;
        // at least one column is filled, then until the pane width or the last column is reached
        while (true) {
            ColInfo info = colInfoMgr.getColInfo(firstCol);
            int width ;
            short hrp ;
            if (info == null) {
                // A column without info and with no default width ends the fill without adding a
                // block.
                if (dcw == 0) {
                    break;
                }
                width = dcw;
                hrp = hiddenCol;
            } else {
                width = info.isHidden()? 0 : getColWidthOf(info, false);
                hrp = info.getCellFormatIndex();
            }
            SmallEntry block = colBlocks.acquire(numCols++);
            if (block != null) {
                block.size = firstCol; // column index
                block.index = width; // width in pixels
                block.kind = hrp; // cell format index
            }
            px += width;
            firstCol++;
            if (px >= pixelBase || firstCol > maxCol) {
                break;
            }
        }
        colBlocks.setCount(numCols);
        colBlocks.setLimit(firstColOffset);
        return numCols;
    }

    private int fillRowBlocks(LargeEntryPool rowBlocks, int pixelBase, int firstRow, int firstRowOffset) {
        if (rowBlocks == null) {
            return 0;
        }

        CVCalcSheet sheet = this.sheet;
        short drh = defaultRowHeight;
        // With no positive default row height, no rows are kept. Block 0 still records the start
        // row, but the count is 0.
        if (drh <= 0) {
        	LargeEntry block = rowBlocks.acquire(0);
            block.size = firstRow;
            rowBlocks.setCount(0);
        	return 0;
        }
        short hiddenRow = 0;
        int py = -firstRowOffset;
        int numRows = 0;
        // hidden rows are skipped without adding a block
        do {
        	CVCellStyle rowInfo = sheet.getRowAt(firstRow);
            int height ;
            short mrp ;
            if (rowInfo == null) {
                height = drh;
                mrp = hiddenRow;
            } else {
                if (rowInfo.isHidden()) {
                	firstRow++;
                	continue;
                }
                height = getRowHeightOf(rowInfo, false);
                mrp = rowInfo.getCellFormatIndex();
            }
            LargeEntry block = rowBlocks.acquire(numRows++);
            block.size = firstRow; // row index
            block.index = height; // height in pixels
            block.kind = mrp; // cell format index
            py += height;
            firstRow++;
        } while (py < pixelBase && firstRow <= maxRow);
        rowBlocks.setCount(numRows);
        rowBlocks.setLimit(firstRowOffset);
        return numRows;
    }

    /** Refills the column block of the given pane from the given start column.
     */
    public SmallEntryPool updateColBlock(int mode, int base, CellCoordinate cat) {
        // Bit value 1 selects the scrollable column pane and bit value 2 the scrollable row pane,
        // matching the modes scrollBy passes.
        int md = ((mode & 1) != 0)? 1 : 0;
        fillColBlocks(colBlocks[md], base, cat.row, cat.column);
        return colBlocks[md];
    }

    /** Refills the row block of the given pane from the given start row.
     */
    public LargeEntryPool updateRowBlock(int mode, int base, CellAddress cat) {
        int md = ((mode & 2) != 0)? 1 : 0;
        fillRowBlocks(rowBlocks[md], base, cat.row, cat.column);
        return rowBlocks[md];
    }

    /** Returns the row block of a pane that starts at the given pixel position,
     *  refilling it when the pane height or the position has changed.
     * @param mode bit 2 selects the scrollable pane.
     * @param base the pane height in pixels.
     * @param metric the pixel position of the pane's top.
     */
    protected LargeEntryPool rowBlockFor(int mode, int base, int metric) {
        int md = ((mode & 2) != 0)? 1 : 0;
        // The position cannot go above the pane's first row.
        if (metric < rowPixels[md]) {
            metric = rowPixels[md];
        }
        // The cached block is reused only when both the pane height and the start pixel are
        // unchanged.
        if (rowBaseOffset[md] == base && rowPixelStart[md] == metric) {
            return rowBlocks[md];
        }
        // rowAtPixel writes into rowRanges[md] itself, so this lookup also moves the pane's start
        // row and in-row offset before the block is refilled.
        CellAddress cat = rowAtPixel(metric, rowRanges[md], false);
        int startRow = 0;
        if (cat.row < 0) {
            cat.row = 0;
            cat.column = 0;
            metric = 0;
        } else if (cat.row >= this.maxRow) {
            startRow = this.maxRow;
            cat.row = startRow;
            cat.column = 0;
            metric = rowEndPixel(startRow, false);
        } else {
            startRow = cat.row;
        }
        fillRowBlocks(rowBlocks[md], base, startRow, cat.column);
        rowPixelStart[md] = metric;
        rowBaseOffset[md] = base;
        return rowBlocks[md];
    }

    /** Returns the row block of a pane, copying its start position into {@code cat}
     *  and refilling it when the pane height has changed.
     * @param mode bit 2 selects the scrollable pane.
     * @param base the pane height in pixels.
     * @param cat receives the pane's start row and pixel offset.
     */
    public LargeEntryPool rowBlockAt(int mode, int base, CellAddress cat) {
        int md = ((mode & 2) != 0)? 1 : 0;
        CellAddress ca = rowRanges[md];
        cat.row = ca.row;
        cat.column = ca.column;
        // Only a change of pane height refills the block. The start position alone does not.
        if (rowBaseOffset[md] != base) {
            fillRowBlocks(rowBlocks[md], base, ca.row, ca.column);
            rowBaseOffset[md] = base;
        }
        return rowBlocks[md];
    }

    /** Returns the column block of a pane, copying its start position into {@code catCpy}
     *  and refilling it when the pane width has changed.
     * @param mode bit 1 selects the scrollable pane.
     * @param base the pane width in pixels.
     * @param catCpy receives the pane's start column and pixel offset.
     */
    public SmallEntryPool colBlockFor(int mode, int base, CellCoordinate catCpy) {
        int md = ((mode & 1) != 0)? 1 : 0;
        CellCoordinate ca = colRanges[md];
        catCpy.row = ca.row;
        catCpy.column = ca.column;
        if (colBaseOffset[md] != base) {
            fillColBlocks(colBlocks[md], base, ca.row, ca.column);
            colBaseOffset[md] = base;
        }
        return colBlocks[md];
    }

    /** Returns the column block of a pane that starts at the given pixel position,
     *  refilling it when the pane width or the position has changed.
     * @param mode bit 1 selects the scrollable pane.
     * @param base the pane width in pixels.
     * @param metric the pixel position of the pane's left edge.
     */
    protected SmallEntryPool colBlockAt(int mode, int base, int metric) {
        int md = ((mode & 1) != 0)? 1 : 0;
        if (metric < colPixels[md]) {
            metric = colPixels[md];
        }
        if (colBaseOffset[md] == base && colPixelStart[md] == metric) {
            return colBlocks[md];
        }
        // colAtPixel writes into colRanges[md] itself, so this lookup also moves the pane's start
        // column and in-column offset before the block is refilled.
        CellCoordinate cat = colAtPixel(metric, colRanges[md], false);
        int startCol = 0;
        if (cat.row < 0) {
            cat.row = 0;
            cat.column = 0;
            metric = 0;
        } else if (cat.row >= this.maxCol) {
            startCol = this.maxCol;
            cat.row = startCol;
            cat.column = 0;
            metric = colEndPixel(startCol, false);
        } else {
            startCol = cat.row;
        }
        fillColBlocks(colBlocks[md], base, startCol, cat.column);
        colPixelStart[md] = metric;
        colBaseOffset[md] = base;
        return colBlocks[md];
    }

    /** Stores the view pixel bounds of a cell range in {@code out}.
     */
    public void toRect(CVRange in, Rect out) {
    	out.left = colPosition(in.getFirstCol());
    	// Right and bottom are the start of the next column and row, so the cell range's far edges
    	// are included.
    	out.right = colPosition(in.getLastCol() + 1);
    	out.top = rowPosition(in.getFirstRow());
    	out.bottom = rowPosition(in.getLastRow() + 1);
    }

    /** Translates a view coordinate (including the headers) to a sheet pixel coordinate.
     *  The rectangle is used both as input and output.
     */
    public void toContentCoords(Rectangle coord) {
    	int xc = coord.x - view.getHeaderWidth();
        int yc = coord.y - view.getHeaderHeight();

        // Points left of the frozen columns' width (rowTailOffset) lie in the frozen pane and use
        // its start pixel. Other points are shifted past the frozen width into the scrollable
        // pane. Example: frozen width 100 and scroll start 500 map x 150 to 550.
        if (rowTailOffset > 0 && xc < rowTailOffset) {
        	xc = xc + colPixelStart[0];
        } else {
        	xc = xc + (colPixelStart[1] - rowTailOffset);
        }
        if (colTailOffset > 0 && yc < colTailOffset) {
        	yc = yc + rowPixelStart[0];
        } else {
        	yc = yc + (rowPixelStart[1] - colTailOffset);
        }


        coord.x = xc;
        coord.y = yc;
    }

    /** Translates a sheet pixel coordinate back to a view coordinate (including the headers).
     */
    public void fromContentCoords(Rectangle coord) {
    	int xc = coord.x;
        int yc = coord.y;

        // rowTailOffset + rowTopSpan is the sheet pixel where the frozen columns end, so smaller
        // coordinates belong to the frozen pane.
        if (xc < rowTailOffset + rowTopSpan) {
        	xc = xc - colPixelStart[0];
        } else {
        	xc = xc + (rowTailOffset - colPixelStart[1]);
        }
        if (yc < colTailOffset + colLeftSpan) {
        	yc = yc - rowPixelStart[0];
        } else {
        	yc = yc + (colTailOffset - rowPixelStart[1]);
        }


        coord.x = xc + view.getHeaderWidth();
        coord.y = view.getHeaderHeight() + yc;
    }


    /** Translates a pixel coordinate to a column and the pixel offset within it.
     * @param px the pixel coordinate.
     * @param coord the instance to fill, or {@code null} for a new one.
     * @return coord or a new instance, with updated values.
     */
    public CellCoordinate colAtPixel(int px, CellCoordinate coord, boolean computeHeight) {
        if (coord == null) {
            coord = new CellCoordinate();
        }
        if (px == 0) {
            coord.row = 0;
            coord.column = 0;
            return coord;
        }
        short dcw = defaultColWidth;
        if (px < 0) {
            // Negative pixels map to negative columns of default width. With dcw 64, px -10 gives
            // column -1 at offset 54.
            if (dcw > 0) {
            	coord.row = px/dcw - 1;
            	coord.column = dcw - (-px % dcw) ;
            }
            return coord;
        }
        CVColInfoMgr colInfoMgr = getColInfoMgr();
        int numInfos = colInfoMgr.getCount();
        if (numInfos <= 0) {
            if (dcw > 0) {
            	coord.row = px/dcw;
            	coord.column = px % dcw;
            }
            return coord;
        }
        int lastCol;
        if (dcw > 0) {
        	lastCol = maxCol;
        } else {
        	lastCol = colInfoMgr.getMaxCol();
        }
        int csd = 0;
        int i;
        int pos;
        // After each info, pos is its last column plus one (the loop's pos++), so the leftover
        // pixels after the loop are counted from the column after the last info.
        for (i = 0, pos = 0; i < numInfos && pos <= lastCol; i++, pos++) {
            ColInfo info = colInfoMgr.getInfoAt(i);
            int start = info.getFirstCol();
            if (start > pos) {
                int gap = (start - pos)*dcw;
                csd += gap;
                if (csd > px) {
                    csd -= gap;
                    break;
                }
            } else {
                start = pos;
            }
            pos = info.getLastCol();
            if (pos > lastCol) {
                pos = lastCol;
            }
            int colWidth = this.getColWidthOf(info, computeHeight);
            int width = (pos - start + 1)*colWidth;
            csd += width;
            if (csd > px) {
                int off = px - (csd - width);
                coord.row = off/colWidth + start;
                coord.column = off % colWidth;
                return coord;
            }
        }
        int rest = px - csd;
        if (dcw > 0) {
        	coord.row = rest/dcw + pos;
        	coord.column = rest % dcw;
        } else {
        	// Without a default width, pixels past the last info map to the column after lastCol
        	// at offset 0.
        	lastCol++;
        	coord.row = lastCol;
        	coord.column = 0;
        }
        return coord;
    }

    /**
     * Resets the pane sizes, so the next block request refills the blocks.
     */
    public void resetBlocks() {
    	// Sizes of 0 make the next block request with a real pane size refill the blocks.
    	colBaseOffset[0] = 0;
        colBaseOffset[1] = 0;
        rowBaseOffset[0] = 0;
        rowBaseOffset[1] = 0;
    }

    /** Translates a pixel coordinate to a row and the pixel offset within it.
     * @param px the pixel coordinate.
     * @param coord a preallocated struct or {@code null}.
     * @return coord or a new instance, with updated values.
     */
    public CellAddress rowAtPixel(int px, CellAddress coord, boolean computeWidth) {
        if (coord == null) {
            coord = new CellAddress();
        }
        short defRowHeight = defaultRowHeight;
        // With no positive default height, coord is returned unchanged.
        if (defRowHeight <= 0) {
            return coord;
        } else if (px == 0) {
            coord.row = 0;
            coord.column = 0;
            return coord;
        } else if (px < 0) {
            coord.row = px/defRowHeight - 1;
            coord.column = defRowHeight - (-px % defRowHeight) ;
            return coord;
        }
        CVCalcSheet sheet = this.sheet;
        int py, pos = 0, size = 0;
        // Linear walk from row 0 until the running sum passes px. With default 20 and px 45, rows
        // 0 to 2 sum to 60, giving row 2 at offset 5. Hidden rows add 0 unless computeWidth is
        // set.
        for (py = 0; py <= px; pos++) {
        	CVCellStyle rowInfo = sheet.getRowAt(pos);
            if (rowInfo != null) {
                size = getRowHeightOf(rowInfo, computeWidth);
            } else {
                size = defRowHeight;
            }
            py += size;
        }
        coord.row = pos - 1;
        coord.column = px - (py - size);
        return coord;
    }

    /** Returns the height of the rows {@code from} ... {@code to}, both included,
     *  or 0 if {@code from} is after {@code to}.
     */
    public int rowRangeHeight(int from, int to, boolean computeHeight) {
        if (from > to) {
            return 0;
        }
        if (from == to) {
            return getRowHeight(from, computeHeight);
        }
        short defRowHeight = defaultRowHeight;
        int rowSum;
        if (to <= 0) {
            rowSum = defRowHeight*(to - from + 1);
            return rowSum;
        }
        int pos = from;
        rowSum = 0;
        if (pos < 0) {
            rowSum = -from*defRowHeight;
            pos = 0;
        }
        // Past index 1000, only the stored rows are visited and the gaps between them count at
        // default height. Example with default 20: from 2000 to 2010 with one stored row 2005 of
        // height 30 gives 5*20 + 30 + 5*20 = 230.
        if (pos > 1000 || to > 1000) {
        	// for large indices only the stored rows are visited
        	RowIterator iter = sheet.rowIterator(pos, 0, to, sheet.getMaxCol());
        	// Starting one before pos lets the gap before the first stored row include pos itself.
        	pos--;
        	while (iter.hasNext()) {
        		RowInfo rowInfo = iter.next();
        		int curPos = iter.getIndex();
        		if (curPos > to) {
        			break;
        		}
        		int span = curPos - pos - 1;
        		if (span > 0) {
        			rowSum += span*defRowHeight;
        		}
        		rowSum += getRowHeightOf(rowInfo, computeHeight);
        		if (curPos > pos) {
        			pos = curPos;
        		}
        	}
        	if (pos < to) {
        		rowSum += (to - pos)*defRowHeight;
        	}
        	return rowSum;
        }
        while (pos <= to) {
        	CVCellStyle rowInfo = sheet.getRowAt(pos++);
            if (rowInfo != null) {
                int rowHeight = getRowHeightOf(rowInfo, computeHeight);
                rowSum += rowHeight;
            } else {
                rowSum += defRowHeight;
            }
        }
        return rowSum;
    }

    /** Returns the width of the columns {@code from} ... {@code to}, both included.
     */
    public int colRangeWidth(int from, final int to, boolean computeWidth) {
        // Unlike rowRangeHeight, a reversed range throws, so callers must check from <= to first.
        if (from > to) {
            throw new IllegalArgumentException("col1=" + from + ", col2=" + to);
        }
        if (from == to) {
            return getColWidth(from, computeWidth);
        }
        short dcw = defaultColWidth;
        CVColInfoMgr colInfoMgr = getColInfoMgr();
        int numInfos = colInfoMgr.getCount();
        int i = 0;
        int columnSum;
        if (to <= 0 || numInfos == 0) {
            columnSum = dcw*(to - from + 1);
            return columnSum;
        }
        columnSum = 0;
        int pos = from;
        if (from < 0) {
            columnSum = -from*dcw;
            pos = 0;
        }
        // Assumes the infos are sorted by column and do not overlap. Infos that end before pos are
        // skipped, and gaps between infos count at default width.
        for (; i < numInfos && colInfoMgr.getInfoAt(i).getLastCol() < pos; i++) {
            // skip to the first info that overlaps pos
        }
        for (; i < numInfos && pos <= to; i++) {
            ColInfo info = colInfoMgr.getInfoAt(i);
            int start = info.getFirstCol();
            if (start > to) {
                break;
            }
            if (start > pos) {
                columnSum += (start - pos)*dcw;
            } else {
                start = pos;
            }
            int end = info.getLastCol();
            if (end > to) {
                end = to;
            }
            columnSum += (end - start + 1)*getColWidthOf(info, computeWidth);
            pos = end + 1;
        }
        if (pos <= to) {
            columnSum += (to - pos + 1)*dcw;
        }
        return columnSum;
    }


    /** Returns the zoomed height of a row in pixels.
     */
    public int getRowHeight(int rowIndex, boolean computeHeight) {
    	CVCellStyle row = sheet.getRowAt(rowIndex);
        return getRowHeightOf(row, computeHeight);
    }

    /** Returns the zoomed width of a column in pixels.
     */
    public int getColWidth(int colIndex, boolean computeWidth) {
    	return getColWidthOf(sheet.getCVColInfoMgr().getColInfo(colIndex), computeWidth);
    }

    /** Converts a row height to zoomed pixels.
     */
    public int getRowHeightOf(RowInfo rowInfo, boolean computeWidth) {
        // Twips are converted to pixels, scaled by zoom, and rounded half up. A hidden row counts
        // as 0 unless the flag asks for its real height.
        return rowInfo == null ? (int) defaultRowHeight : ((rowInfo.isHidden() && !computeWidth)? 0 :
             (int) ( TwipsConverter.twipsToDeviceUnits(rowInfo.getHeight()) * zoom + 0.5));
    }

    /** Converts a column width to zoomed pixels.
     */
    public int getColWidthOf(ColInfo colInfo, boolean computeHeight) {
        // Example: width 64 at zoom 1.5 gives (int) 96.5 = 96, doubled to 192 when hiRes. The
        // default width is not doubled.
        int width = (colInfo == null ? defaultColWidth : (((colInfo.isHidden()  && !computeHeight)? 0 :
            (int)(colInfo.getWidth() * zoom + .5F)))) ;
        return (hiRes && colInfo != null) ? width<<1 : width;
    }

    public boolean isScrolling() { return scroller.isScrolling(); }
    public void computeScroll() { scroller.computeScroll(); }
    public boolean isFlinging() {
    	return isScrolling() && (Math.abs(flingX) > 1500F || Math.abs(flingY) > 1500F);
    }

    public int getColScrollOffset() { return colPixelStart[1] - colPixels[1]; }
    public int getColMaxScroll() {
    	// The scroll end is at least minLeft, measured from the scrollable pane's origin.
    	int px = colPixelStart[1] + colBaseOffset[1] ;
        return (px <= minLeft? minLeft : px) - colPixels[1];
    }
    public int getRowScrollOffset() { return rowPixelStart[1] - rowPixels[1]; }
    public int getRowMaxScroll() {
    	int py = rowPixelStart[1] + rowBaseOffset[1] ;
        return (py <= minTop ? minTop : py) - rowPixels[1];
    }


    public float getZoom() { return zoom; }
   	public int getColBase() { return colBaseOffset[1]; }
    public int getRowBase() { return rowBaseOffset[1]; }
    public int getScrollX() { return colPixelStart[1]; }
    public int getScrollY() { return rowPixelStart[1]; }

    public int getFirstCol() {
    	// With frozen columns, this reports the frozen pane's first column rather than the
    	// scrolled one.
    	return colRanges[hasFrozenCols? 0 : 1].row;
    }
    public int getFirstRow() {
    	return rowRanges[hasFrozenRows? 0 : 1].row;
    }

    public float getFontSize() {
        return fontSize;
    }

    protected void scrollUp() {
        int row = rowRanges[1].row;
        int rowPixel = rowRanges[1].column;
    	scrollDelta.x = 0;
        // When the top row is aligned (offset 0), this moves up by the nearest non-hidden row
        // above it. Otherwise it moves back by the partial offset so the row aligns. At row 0 the
        // delta stays 0.
        if (rowPixel <= 0) {
            scrollDelta.y = 0;
            // moves up by the nearest visible row above
            for (; --row >= 0;) {
            	scrollDelta.y = -getRowHeight(row, false);
                if (scrollDelta.y != 0) {
                    break;
                }
            }
        } else {
        	scrollDelta.y = (-rowPixel);
        }
        view.fireEvent(eventFactory.set(
                "movedBy", null, scrollDelta));
    }

    protected void scrollDown() {
        int row = rowRanges[1].row;
        int rowPixel = rowRanges[1].column;
        int rowHeight = getRowHeight(row, false);
    	scrollDelta.x = 0;
        // Moves by the rest of the top row, so the next row becomes aligned at the top.
        scrollDelta.y = rowPixel <= 0 ? rowHeight : (rowHeight - rowPixel);
        view.fireEvent(eventFactory.set("movedBy", null, scrollDelta));
    }

    protected void scrollLeft() {
        int col = colRanges[1].row;
        int colPixel = colRanges[1].column;
        // Same as scrollUp: a full non-hidden column when aligned, otherwise just the partial
        // offset.
        if (colPixel <= 0) {
            scrollDelta.x = 0;
            // moves left by the nearest visible column
            for (; --col >= 0;) {
            	scrollDelta.x = -getColWidth(col, false);
                if (scrollDelta.x != 0) {
                    break;
                }
            }
        } else {
        	scrollDelta.x = (-colPixel);
        }
    	scrollDelta.y = 0;
    	view.fireEvent(eventFactory.set("movedBy", null, scrollDelta));
        
    }

    protected void scrollRight() {
        int col = colRanges[1].row;
        int colPixel = colRanges[1].column;
        int colWidth = getColWidth(col, false);
        int px = colPixel <= 0 ? colWidth : (colWidth - colPixel);
    	scrollDelta.x = (px);
        scrollDelta.y = 0;
        view.fireEvent(eventFactory.set("movedBy", null, scrollDelta));
    }

    protected void pageUp() {
    	scrollDelta.x = 0;
    	// A page keeps 30 px of the previous page visible.
    	scrollDelta.y = -(rowBaseOffset[1] - 30);
    	view.fireEvent(eventFactory.init(this, "movedBy", null, scrollDelta));
    }

    protected void pageDown() {
    	scrollDelta.x = 0;
    	scrollDelta.y = (rowBaseOffset[1] - 30);
    	view.fireEvent(eventFactory.init(this, "movedBy", null, scrollDelta));
    }

    protected void abortScroll() {
        scroller.stop();
    }

    protected void fireMovedBy(int x, int y) {
    	// The event carries a delta, so the absolute target is made relative to the current scroll
    	// position.
    	scrollDelta.x = x - colPixelStart[1];
        scrollDelta.y = y - rowPixelStart[1];
        view.fireEvent(eventFactory.set(
                "movedBy", null, scrollDelta));
    }

    /** Returns the scroll position that brings a cell into the visible area,
     *  centering it vertically when it has to move down.
     */
    public Point toCellPoint(int row, int col, Rectangle tableView, Point paintPos) {
        if (paintPos == null) {
            paintPos = new Point();
        }
    	int x = tableView.x;
    	int y = tableView.y;
    	int w = tableView.width;
    	int h = tableView.height;

        int hIndex;
        // A cell in a frozen column is measured against the frozen pane's width. Otherwise x is
        // made relative to the scrollable pane, and a view that starts in the frozen pane loses
        // that part of its width.
        if (col < frozenCols) {
        	hIndex = 0;
        	w = colBaseOffset[0] - x;
        } else {
        	hIndex = 1;
        	if (x < colBaseOffset[0]) {
        		w -= colBaseOffset[0] - x;
                x = 0;
        	} else {
        		x -= colBaseOffset[0];
        	}
        }
        int vIndex;
        if (row < frozenRows) {
        	vIndex = 0;
        	h = rowBaseOffset[0] - y;
        } else {
        	vIndex = 1;
            if (y < rowBaseOffset[0]) {
        		h -= rowBaseOffset[0] - y;
                y = 0;
            } else {
        		y -= rowBaseOffset[0];
        	}
        }
        int hBaseOff = colBaseOffset[hIndex];
        int vBaseOff = rowBaseOffset[vIndex];
        int hOff = colPixelStart[hIndex];
        int vOff = rowPixelStart[vIndex];

        if (x <= hBaseOff && y <= vBaseOff && w > 0 && h > 0) {
            int hBase = hOff + x;
            int vBase = vOff + y;
            int cellWidth, cellHeight;
            // For a merged cell, the whole merged area is brought into view, starting at its first
            // row and column.
            if (sheet.getCellFormat(row, col).isMerged()) {
    			CVRange area = sheet.getMergedCells().getMergedRange(row, col);
            	row = area.getFirstRow();
            	col = area.getFirstCol();
    			cellHeight = rowRangeHeight(row, area.getLastRow(), false);
    			cellWidth = colRangeWidth(col, area.getLastCol(), false);
            } else {
    			cellHeight = getRowHeight(row, false);
    			cellWidth = getColWidth(col, false);
            }
        	int ry = rowEndPixel(row, false);
            // A cell below the visible area is centered when it fits. Example: cell at 1000 px, 20
            // px high, 400 px view gives a scroll of 810, putting the cell 190 px from the top. A
            // taller cell is aligned with the top instead.
            if (ry > vBase + h - cellHeight) {
            	if (cellHeight < h) {
            		vBase = (cellHeight - h)/2 + ry;
            	} else {
            		vBase = ry;
            	}
            } else if (ry < vBase) {
        		vBase = ry;
            }

        	int rx = colEndPixel(col, false);
            // A cell right of the visible area has its right edge aligned with the view's right
            // edge, or its left edge when it is wider than the view.
            if (rx > hBase + w - cellWidth) {
            	if (cellWidth < w) {
            		hBase = cellWidth - w + rx;
            	} else {
            		hBase = rx;
            	}
            } else if (rx < hBase) {
        		hBase = rx;
            }

            int py = y > 0? vBase - y : vBase;
       		paintPos.x = x > 0? hBase - x : hBase;
       		paintPos.y = py;
        } else {
            paintPos.x = hOff;
            paintPos.y = vOff;
        }
        return paintPos;
    }

    /** Returns the scroll position that brings a cell into the visible area,
     *  aligning it with the bottom edge when it has to move down.
     */
    public Point toCellPointBottom(int row, int col, Rectangle tableView, Point paintPos) {
        if (paintPos == null) {
            paintPos = new Point();
        }
    	int x = tableView.x;
    	int y = tableView.y;
    	int w = tableView.width;
    	int h = tableView.height;

        int hIndex;
        if (col < frozenCols) {
        	hIndex = 0;
        	w = colBaseOffset[0] - x;
        } else {
        	hIndex = 1;
        	if (x < colBaseOffset[0]) {
        		w -= colBaseOffset[0] - x;
                x = 0;
        	} else {
        		x -= colBaseOffset[0];
        	}
        }
        int vIndex;
        if (row < frozenRows) {
        	vIndex = 0;
        	h = rowBaseOffset[0] - y;
        } else {
        	vIndex = 1;
            if (y < rowBaseOffset[0]) {
        		h -= rowBaseOffset[0] - y;
                y = 0;
            } else {
        		y -= rowBaseOffset[0];
        	}
        }
        int hBaseOff = colBaseOffset[hIndex];
        int vBaseOff = rowBaseOffset[vIndex];
        int hOff = colPixelStart[hIndex];
        int vOff = rowPixelStart[vIndex];

        if (x <= hBaseOff && y <= vBaseOff && w > 0 && h > 0) {
            int hBase = hOff + x;
            int vBase = vOff + y;
            int cellWidth, cellHeight;
            if (sheet.getCellFormat(row, col).isMerged()) {
    			CVRange area = sheet.getMergedCells().getMergedRange(row, col);
            	row = area.getFirstRow();
            	col = area.getFirstCol();
    			cellHeight = rowRangeHeight(row, area.getLastRow(), false);
    			cellWidth = colRangeWidth(col, area.getLastCol(), false);
            } else {
    			cellHeight = getRowHeight(row, false);
    			cellWidth = getColWidth(col, false);
            }
        	int ry = rowEndPixel(row, false);
            // Unlike toCellPoint, a cell below the visible area ends up aligned with the bottom
            // edge rather than centered.
            if (ry > vBase + h - cellHeight) {
            	if (cellHeight < h) {
            		vBase = cellHeight - h + ry;
            	} else {
            		vBase = ry;
            	}
            } else if (ry < vBase) {
        		vBase = ry;
            }

        	int rx = colEndPixel(col, false);
            if (rx > hBase + w - cellWidth) {
            	if (cellWidth < w) {
            		hBase = cellWidth - w + rx;
            	} else {
            		hBase = rx;
            	}
            } else if (rx < hBase) {
        		hBase = rx;
            }

            int py = y > 0? vBase - y : vBase;
       		paintPos.x = x > 0? hBase - x : hBase;
       		paintPos.y = py;
        } else {
            paintPos.x = hOff;
            paintPos.y = vOff;
        }
        return paintPos;
    }

    /** Returns the pixel rectangle of a shape, resolving child shapes through their container.
     * @param shape the shape to calculate the area from
     * @return the rectangle
     */
    public Rectangle getShapeRectangle(Shape shape, boolean computeHeight) {
        IClientBounds bounds = shape.getBounds();
        Rectangle result;
        if (bounds instanceof CVShapeBounds) {
        	result = toRectangle((CVShapeBounds) bounds, computeHeight);
        } else if (bounds instanceof ChildBounds) {
        	// The container's rectangle is resolved first, recursively, and the child bounds are
        	// placed relative to it.
        	Rectangle contactRect = getShapeRectangle((Shape) shape.getContainer(), computeHeight);
        	ChildBounds b2 = (ChildBounds) bounds;
        	result = b2.resolve(contactRect);
        } else {
        	throw new IllegalArgumentException("WTH... " + shape);
        }

        return result;
    }

    /** Converts a pixel rectangle to cell anchored shape bounds.
     *  Column offsets are stored in 1/1024, row offsets in 1/256 of the cell size.
     */
    public CVShapeBounds toShapeBounds(Rectangle rect, boolean computeHeight) {
        int x = rect.x;
        int y = rect.y;
        CellCoordinate colStart = colAtPixel(x, (CellCoordinate) null, computeHeight);
        CellAddress rowStart = rowAtPixel(y, (CellAddress) null, computeHeight);
        int col1 = colStart.row;
        int row1 = rowStart.row;
        int width1 = getColWidth(col1, computeHeight);
        int height1 = getRowHeight(row1, computeHeight);
        // Column offsets are stored in 1/1024 and row offsets in 1/256 of the cell size. A 16 px
        // offset into a 64 px column gives 16 * 1024 / 64 = 256. A zero-size cell gives offset 0
        // instead of dividing by zero.
        int colOffset1 = width1 > 0 ? (colStart.column << 10) / width1 : 0;
        int rowOffset1 = height1 > 0 ? (rowStart.column << 8) / height1 : 0;
        colAtPixel(x + rect.width, colStart, computeHeight);
        rowAtPixel(rect.height + y, rowStart, computeHeight);
        int col2 = colStart.row;
        int row2 = rowStart.row;
        int width2 = getColWidth(col2, computeHeight);
        int height2 = getRowHeight(row2, computeHeight);
        int colOffset2 = width2 > 0 ? (colStart.column << 10) / width2 : 0;
        int rowOffset2 = height2 > 0 ? (rowStart.column << 8) / height2 : 0;
        return new CVShapeBounds(new CVCellBounds(row1, rowOffset1, col1, colOffset1, row2, rowOffset2, col2, colOffset2));
    }

    /**
     * Converts cell anchored shape bounds to a pixel rectangle.
     * @param cbd the bounds to convert.
     * @return the rectangle
     */
    public Rectangle toRectangle(CVShapeBounds cbd, boolean computeHeight) {
        final CVCellBounds area = cbd.getCellBounds();
        final int fromRow = area.getRow1();
        final int fromCol = area.getCol1();
        final int toRow = area.getRow2();
        final int toCol = area.getCol2();
        final Rectangle shapeRect = new Rectangle();

        int colStart = colEndPixel(fromCol, computeHeight);
        int rowStart = rowEndPixel(fromRow, computeHeight);
        int colWidth = getColWidth(fromCol, computeHeight);
        int rowHeight = getRowHeight(fromRow, computeHeight);
        // Inverse of toShapeBounds: 64 px * 256 >> 10 = 16 px into the column.
        shapeRect.x = (colWidth*area.getColOffset1() >> 10) + colStart;
        shapeRect.y = (rowHeight*area.getRowOffset1() >> 8) + rowStart;
        int colEnd = colEndPixel(toCol, computeHeight);
        int rowEnd = rowEndPixel(toRow, computeHeight);
        int endWidth = getColWidth(toCol, computeHeight);
        int endHeight = getRowHeight(toRow, computeHeight);
        shapeRect.width = colEnd + (endWidth*area.getColOffset2() >> 10) - shapeRect.x;
        shapeRect.height = (area.getRowOffset2()*endHeight >> 8) + rowEnd - shapeRect.y;
        return shapeRect;
    }

    /** Returns the pixel position where a column starts.
     *  Positions before the first column are negative.
     * @param position the column; it is not included in the measure.
     */
    public int colEndPixel(final int position, boolean computeHeight) {
        // Column 0 starts at pixel 0. Columns before it start at negative multiples of the default
        // width, e.g. -2 * 64 = -128.
        return position <= 0 ? defaultColWidth*position : colRangeWidth(0, position - 1, computeHeight);
    }

    /** Returns the pixel position where a row starts.
     *  Positions before the first row are negative.
     *  @param position the row; it is not included in the measure.
     */
    public int rowEndPixel(final int position, boolean computeHeight) {
        return position <= 0 ? defaultRowHeight*position : rowRangeHeight(0, position - 1, computeHeight);
    }

    public void scrollTo(Object source, int x, int y) {
    	scroller.stop();
    	int X = x;
    	int Y = y;
    	
    	// Negative targets clamp to 0. A target inside the frozen area keeps the current scroll
    	// position on that axis. The scroller only starts when the position actually changes.
    	if (x < 0) {
    		X = 0;
    	} else if (x < rowTailOffset + rowTopSpan) {
    		X = colPixelStart[1];
    	}
    	if (y < 0) {
    		Y = 0;
    	} else if (y < colTailOffset + colLeftSpan) {
    		Y = rowPixelStart[1];
    	}
    	
    	if (colPixelStart[1] != X || rowPixelStart[1] != Y) {
    		scroller.scrollTo(source, X, Y, 600);
    	}
    }

    /** Returns the distance of a column from the start of the given pane.
     * @param mode bit 1 selects the scrollable pane.
     * @param column the column; it is not included in the measure.
     */
    public int colPixelIn(int mode, int column) {
        int md = ((mode & 1) != 0)? 1 : 0;
    	CellCoordinate copyCol = colRanges[md];
        return colScrollDelta(column, copyCol.row, copyCol.column);
    }

    /** Returns the distance of a column from the start of the pane it lies in.
     * @param column the column; it is not included in the measure.
     */
    public int colPixelAt(int column) {
    	int md = hasFrozenCols && column < frozenCols? 0 : 1;
    	CellCoordinate copyCol = colRanges[md];
        return colScrollDelta(column, copyCol.row, copyCol.column);
    }


    public int rowPixelIn(int mode, int row) {
        int md = ((mode & 2) != 0)? 1 : 0;
    	CellAddress copyRow = rowRanges[md];
        return rowScrollDelta(row, copyRow.row, copyRow.column);
    }

    public int rowPixelAt(int row) {
    	int md = hasFrozenRows && row < frozenRows? 0 : 1;
    	CellAddress copyRow = rowRanges[md];
        return rowScrollDelta(row, copyRow.row, copyRow.column);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String property = event.getPropertyName();
        // Event names are compared by identity, not with equals(), so only events fired with the
        // same interned string constants as these literals reach a branch; any other name is
        // ignored.
        if (property == "movedBy") {
        	Point offset = (Point) event.getNewValue();
            scrollBy(offset.x, offset.y);
        } else if (property == "cellData" ||
          	property == "cellContent") {
            // the new content can extend the used area
        	CVSelection sel = sheet.getSelection();
            int maxRowExt = sel.getLastRow();
            int maxColExt = sel.getLastCol();
            // The used area only grows here, taken from the selection's last row and column. It
            // never shrinks.
            if (maxRowExt > this.rowCount) {
                this.rowCount = maxRowExt;
            }
            if (maxColExt > this.colCount) {
                this.colCount = maxColExt;
            }

            resetBlocks();
            refreshRowBlocks();
            refreshColBlocks();
        } else if (property == "zoom") {
            applyZoom(((Float) event.getNewValue()).floatValue());
        } else if (property == "sizeChanged" ||
                   property == "hiddenAttributeChanged" ||
                   property == "cellDataShifted" ||
                   property == "autofit") {
            resetBlocks();
            refreshVisibleRange();
            refreshRowBlocks();
            refreshColBlocks();
        } else if (property == "x" ||
                property == "colLeft") {
            resetBlocks();
            refreshVisibleRange();
            applySheetScroll(sheet);
            refreshColBlocks();
        } else if (property == "y" ||
                property == "rowTop") {
            resetBlocks();
            refreshVisibleRange();
            applySheetScroll(sheet);
            refreshRowBlocks();
        } else if (property == "cellFormat") {
        	refreshRowBlocks();
        } else if (property ==  "sheetFrozen") {
            resetBlocks();
            refreshVisibleRange();
            applySheetScroll(sheet);
        } else if (property == "pivotZoomAdjusting" ||
                   property == "pivotZoomAdjusted") {
            float prevzoom = getZoom();
            float zoom = (Float) event.getNewValue();
            applyZoom(zoom);
            if (!sheet.isFrozen()) {
	            // The scroll is shifted so the pivot point stays under the finger. Pivot x 200
	            // with zoom going from 1 to 1.5 scrolls by 100. pivotState must have come from an
	            // earlier "pivotZoomStarted" event.
	            float zoomHint = zoom/prevzoom;
	            float pivotX = pivotState.pivotX;
	            float pivotY = pivotState.pivotY;
                scrollBy((int) (pivotX * zoomHint - pivotX),
                        (int) (zoomHint * pivotY - pivotY));
            }
        } else if (property == "pivotZoomStarted") {
            pivotState = (PivotZoomState) event.getNewValue();
        }
    }
    
    private int rowPosition(int row) {
    	int py;
    	
    	if (row < frozenRows) {
    		CellAddress rAddress = rowRanges[0];
    		if (row > rAddress.row) {
    			py = rowScrollDelta(row, rAddress.row, rAddress.column);
    			if (py <= 0) py = 0;    			
    		} else {
    			py = 0;
    		}  
    	} else {
    		CellAddress rAddress = rowRanges[1];
            // Rows at or before the scrollable pane's first row sit at its top edge, which is the
            // height of the frozen pane. Rows after the block's top entry sit at the bottom of
            // both panes.
            if (row <= rAddress.row) {
            	py = rowBaseOffset[0];
            } else if (rowBlocks[1].getCount() > 0 && row > rowBlocks[1].top().size) {
            	py = rowBaseOffset[0] + rowBaseOffset[1];
            } else {
            	py = rowScrollDelta(row, rAddress.row, rAddress.column);
            	if (py <= 0) py = 0;
            	py = py + rowBaseOffset[0];
            }
    	}
    	
        return py;        
    }
    
    private int colPosition(int col) {
    	int px;
    	
    	if (col < frozenCols) {
    		CellCoordinate cAddress = colRanges[0];
    		if (col > cAddress.row) {
    			px = colScrollDelta(col, cAddress.row, cAddress.column);
    			if (px <= 0) px = 0;    			
    		} else {
    			px = 0;
    		}  
    	} else {
    		CellCoordinate cAddress = colRanges[1];
            // Columns at or before the scrollable pane's first column sit at its left edge.
            // Columns after the block's top entry sit at the right end of both panes.
            if (col <= cAddress.row) {
            	px = colBaseOffset[0];
            } else if (colBlocks[1].getCount() > 0 && col > colBlocks[1].top().size) {
            	px = colBaseOffset[0] + colBaseOffset[1];
            } else {
            	px = colScrollDelta(col, cAddress.row, cAddress.column);
            	if (px <= 0) px = 0;
            	px = px + colBaseOffset[0];
            }
    	}
    	
        return px;
    }    
	
	/** Returns the distance of a row from a reference row and its pixel offset.
     * @param row the row; it is not included in the measure.
    */
    public int rowScrollDelta(int row, int rRow, int pixelIndex) {
        // Example with default height 20: reference row 10 at offset 5 and row 12 give -5 + 40 =
        // 35.
        int py = -pixelIndex;
        if (row > rRow) {
            py += rowRangeHeight(rRow, row - 1, false);
        } else if (row < rRow) {
            py -= rowRangeHeight(row, rRow - 1, false);
        }
        return py;
    }

    /** Returns the distance of a column from a reference column and its pixel offset.
     * @param col the column; it is not included in the measure.
    */
    public int colScrollDelta(int col, int cRow, int pixelIndex) {
        int px = -pixelIndex;
        if (col > cRow) {
            px += colRangeWidth(cRow, col - 1,false);
        } else if (col < cRow) {
            px -= colRangeWidth(col, cRow - 1,false);
        }
        return px;
    }

    public int getRightOffset() {
        return rowTailOffset;
    }

    public int getBottomOffset() {
        return colTailOffset;
    }

    public CVCalcSheet getSheet() {
        return sheet;
    }

    public CVColInfoMgr getColInfoMgr() {
        return sheet.getCVColInfoMgr();
    }

    private void scrollBy(int x, int y) {
        if (x != 0) {
        	// Right-to-left sheets scroll columns in the opposite direction.
        	if (sheet.isRightToLeft()) {
        		colBlockAt(1, colBaseOffset[1], colPixelStart[1] - x);
        	} else {
        		colBlockAt(1, colBaseOffset[1], colPixelStart[1] + x);
        	}
        }
        if (y != 0) {
            rowBlockFor(2, rowBaseOffset[1], rowPixelStart[1] + y);
        }
        // The block lookups above moved the scrollable pane's start, which is written back to the
        // sheet. It is stored as the scroll column/row when panes are frozen, and as the first
        // column/row otherwise.
        if (sheet.getLeftColumn() != colRanges[1].row) {
        	if (hasFrozenCols) {
        		sheet.setSplitLeftColumn(colRanges[1].row);
        	} else {
        		sheet.setLeftCol(colRanges[1].row);		
        	}
        }
        if (sheet.getTopRow() != rowRanges[1].row) {
        	if (hasFrozenRows) {
        		sheet.setSplitTopRow(rowRanges[1].row);
        	} else {
        		sheet.setTopRow(rowRanges[1].row);
        	}
        }
    }

	public boolean fling(final Object src, float vx, float vy) {
    	ViewConfiguration v = ViewConfiguration.get(view.getContext());
    	int fMin = v.getScaledMinimumFlingVelocity();
        scroller.stop();
        // Velocities below the platform minimum do not fling and return false, but any running
        // scroll is still stopped.
        if (fMin > (int) Math.hypot(vx, vy)) {
        	return false;
        }

        // don't fling before the first column or row
        float px = colPixelStart[1];
        if (px + vx >= 0) {
        	flingX = vx;
        } else {
        	flingX = -px;
        }

        float py = rowPixelStart[1];
        if (py + vy >= 0) {
        	flingY = vy;
        } else {
        	flingY = -py;
        }

        // a mostly vertical fling does not move horizontally
        if (flingX != 0 && Math.abs(flingY/flingX) > 2) {
        	flingX = 0;
        }
        scroller.fling(src, (int) (flingX + .5F), (int) (flingY + .5F) );
        return true;
    }

    public boolean isFrozen() {
        return hasFrozenRows || hasFrozenCols;
    }
}
