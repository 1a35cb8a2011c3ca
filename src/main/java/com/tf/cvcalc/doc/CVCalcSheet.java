package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.spreadsheet.doc.AColInfoMgr;
import com.tf.spreadsheet.doc.CVCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CellFormatArray;
import com.tf.spreadsheet.doc.CellStyle;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DocEnvironment;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.SheetFormatInfo;
import com.tf.spreadsheet.doc.util.TwipsConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.util.Vector;

import tfm.headerfooter.HeaderFooterParser;
import tfm.headerfooter.TextParser;

/**
 * Sheet of a calc workbook. It keeps view state (scroll position, zoom, left column, top row),
 * finds text across the selection ranges, maps the Print_Titles name onto print info, and stores
 * on/off settings as bits of options.
 */
public class CVCalcSheet extends Sheet implements SheetFormatInfo {
	public static Dimension defaultSize = null;
	static {
		// Read once when the class loads and shared by every sheet.
		defaultSize = DocEnvironment.getInstance().getDefaultSize();
	}

	protected AbstractFormulaManager formulaManager = new AbstractFormulaManager();

	// 문서 수정 여부
	private boolean isModified = false;

	private int scrollX;

	private int scrollY;

	// 활성화된 차트
	private RangeChart activeChart;

	protected CellMerger cellMerger;

	protected CommentStore pageLayout;

	protected LineInfoView rowInfoMgr;

	protected LineInfoView colInfoView;

	protected CVDocumentHolder sheetLayout;

	private CVCalcChartDoc chartDoc;

	private ChartShape chartShape;

	private boolean locked;

	private byte defaultFormat2 = 56;

	private short defaultColWidth = 3;

	private int colLeft;

	private SheetViewHelper viewState;

	public float zoom2 = 0.6f;

	private int rowTop;

	/**
	 * nextCellPosition and nextCellInRange both return this same array, so a caller must copy both
	 * entries before making the next call.
	 */
	private transient int[] rangeBuffer = new int[2]; // reused to return a row/column pair

	private CVPrintInfo printInfo;

	private SheetOptions sheetOptions;

	private AbstractFormulaManager auxFormulaManager = new AbstractFormulaManager();

	public CVRange selection2 = null;

	/** The row record value of a row that holds nothing. */
	public static final short EMPTY_SHEET = 0;

	private final TableStyles tableStyles = new TableStyles();

	public CVCalcSheet(CVCalcBook book, int sheetIndex) {
		super(book, sheetIndex);
	}

	/** 0 for the normal view, 1 for the page break preview. */
	public final int getViewType() {
		return isPageBreak() ? 1 : 0;
	}

	/** Whether columns are drawn at double width (a high resolution view, which this viewer has not). */
	public final boolean isHiRes() {
		return false;
	}

	public final TableStyles getTableStyles() {
		return tableStyles;
	}

	/** The context in which the sheet's table styles are resolved (the sheet's own: none). */
	public final Object getStyleContext() {
		return null;
	}

	/** The format index that the cell itself carries, 0 for none. */
	public final short getCsiIndex(com.tf.spreadsheet.doc.CellData cell) {
		return cell instanceof com.tf.spreadsheet.doc.CellValue && !((com.tf.spreadsheet.doc.CellValue) cell).isUndefined()
				? ((com.tf.spreadsheet.doc.CellValue) cell).getCellFormatIndex() : 0;
	}

	/** The number of rows read so far (up to the last row record). */
	public final int getLoadedRowCount() {
		return getLastRowIndex() + 1;
	}

	/**
	 * Returns the first row from aRow to maxRow that exists, or maxRow + 1.
	 */
	private int nextRowWithCell(int aRow, int maxRow) {
		for (int row = aRow; row <= maxRow; row++) {
			if (getRowAt(row) != null) {
				return row;
			}
		}
		// maxRow + 1 means no row object was found, so callers test the result with "> lastRow".
		return maxRow + 1;
	}

	/**
	 * Searches the selection ranges starting at the given cell and moves the
	 * active cell to the match.
	 * 
	 * @return boolean
	 */
	private boolean searchRange(int row, int col, boolean byRows, byte lookIn, boolean matchCase, boolean findEntire, String findWhat) {
		int useAbleRowIndex = row;
		int useAbleColIndex = col;
		// Cell positions become one linear number in scan order, so positions in different rows or
		// columns can be compared when checking whether the walk has passed its start.
		long firstCellNo = computeCellIndex(row, col, byRows);
		long currentCellIdx = 0L;

		boolean found = false;
		int wrappedCnt = 0;

		currentCellIdx = firstCellNo;
		while (true) {
			found = findCell(useAbleRowIndex, useAbleColIndex, lookIn, findEntire, matchCase, findWhat);

			if (found) {
				break;
			} else {
				int[] next = nextCellPosition(useAbleRowIndex, useAbleColIndex, byRows);
				useAbleRowIndex = next[0];
				useAbleColIndex = next[1];

				long nextCellIdx = computeCellIndex(useAbleRowIndex, useAbleColIndex, byRows);

				// The first step always counts once, because the walk begins at firstCellNo and
				// moves forward. The next crossing of firstCellNo means the walk has wrapped past
				// the start, and the count of 2 ends the loop.
				if (currentCellIdx <= firstCellNo) {
					if (nextCellIdx >= firstCellNo) {
						wrappedCnt++;
					}
				}

				if (wrappedCnt > 1) {
					break;
				} else {
					currentCellIdx = nextCellIdx;
					continue;
				}
			}
		}
		if (found == true) {
			getSelection().moveActiveCell(useAbleRowIndex, useAbleColIndex);
		}
		return found;
	}

	public void setActiveChart(RangeChart chart) {
		activeChart = chart;
	}

	private void initMerger() {
		cellMerger = new CellMerger(this);
	}

	/**
	 * @param shape
	 *            shape
	 */
	public void setDrawingShape(ChartShape shape) {
		assert shape.getHostObject() != null : "차트 모델이 설정되어 있지 않습니다.";
		chartShape = shape;
	}

	/**
	 * Returns the next cell inside the selection ranges, moving on to the next
	 * range after the last cell of the current one.
	 * 
	 * @param aRow
	 * @param aCol
	 * @return
	 */
	private int[] nextCellPosition(int aRow, int aCol, boolean byRows) {
		// Scans the active range only, clamped to the last used row and column, so empty space
		// beyond the used area is never visited.
		int currentRowIdx = aRow;
		int currentColIdx = aCol;

		CVSelection selection = getSelection();
		int selectedrangeIndex = selection.getActiveRangeIndex();
		CVRange selRange = selection.getRange(selectedrangeIndex);

		int firstRowIdx = selRange.getTop();
		int firstOrLastColIdx = selRange.getLeft();

		int lastRowIdx;
		int lastColIdx;
		if (getLastUsedRow() < selRange.getBottom()) {
			lastRowIdx = getLastUsedRow();
		} else {
			lastRowIdx = selRange.getBottom();
		}
		if (getLastUsedCol() < selRange.getRight()) {
			lastColIdx = getLastUsedCol();
		} else {
			lastColIdx = selRange.getRight();
		}

		// At the last cell of a range, the selection's active range index moves to the next range
		// (back to 0 after the last one). This changes the selection as a side effect.
		if ((currentRowIdx == lastRowIdx) && (currentColIdx == lastColIdx)) {
			int nextRangeIdx = selectedrangeIndex + 1;
			if (nextRangeIdx >= getSelection().getRangeCount()) {
				nextRangeIdx = 0;
			}
			getSelection().setActiveRangeIndex(nextRangeIdx);
			CVRange range = getSelection().getActiveRange();
			currentRowIdx = range.getTop();
			currentColIdx = range.getLeft();

			rangeBuffer[0] = currentRowIdx;
			rangeBuffer[1] = currentColIdx;
			return rangeBuffer;
		}

		if (byRows) {
			if (currentColIdx >= lastColIdx) {
				int nextRowIndex = currentRowIdx + 1;
				int firstColumnIndex = firstOrLastColIdx;
				currentRowIdx = nextRowWithCell(nextRowIndex, lastRowIdx);
				// When no row object exists below, the walk wraps to the range's top row. The
				// column becomes the range's left column either way.
				if (currentRowIdx > lastRowIdx) {
					currentRowIdx = firstRowIdx;
					currentColIdx = firstColumnIndex;
				}
				currentColIdx = firstColumnIndex;
			} else {
				currentColIdx++;
			}
		} else {
			if (currentRowIdx >= lastRowIdx) {
				int nextColumnIndex = currentColIdx + 1;
				if (nextColumnIndex > lastColIdx) {
					currentRowIdx = firstRowIdx;
					currentColIdx = firstOrLastColIdx;
				} else {
					currentRowIdx = firstRowIdx;
					currentColIdx = nextColumnIndex;
				}
			} else {
				// This may return lastRowIdx + 1 when no later row exists. The next call then sees
				// row >= lastRowIdx and moves on to the next column.
				currentRowIdx = nextRowWithCell(currentRowIdx + 1, lastRowIdx);
			}
		}
		rangeBuffer[0] = currentRowIdx;
		rangeBuffer[1] = currentColIdx;

		return rangeBuffer;
	}

	/**
	 * options is a bit set inherited from Sheet. Bits used here: 1 page break view, 2 formulas, 4
	 * gridlines, 8 objects, 0x10 zero values, 0x20 multi-sheet selected, 0x80 autofilter, 0x100
	 * frozen, 0x200 headers, 0x400 print gridlines, 0x1000 hidden row headers, 0x8000 rulers. Each
	 * setter must touch only its own bit.
	 */
	public final boolean isShowGridlines() {
		return (options & 4) == 4;
	}

	public final boolean isPageBreak() {
		return (options & 1) == 1;
	}

	@Override
    public final void setShowGridlines(boolean b) {
        if (b == true) options |= 4;
        else options &= ~4;
    }

    @Override
	public final void setShowFormulas(boolean b) {
		// The property change fires only when the value really changes. setShowGridlines fires no
		// event at all.
		if (b != isShowFormulas()) {
			Boolean oldValue = isShowFormulas();
			if (b == true) options |= 2;
			else options &= ~2;
			firePropertyChange("showFormulas", oldValue, Boolean.valueOf(b));
		}
	}

	// cell operations
	public void markDirty() {
		// Checks the locked field. isLocked() reads bit 0x40 of flags instead.
		if (!locked) {
			isModified = true;
		}
	}

	/**
	 * 최종 선택한 RangeChart를 반환한다.
	 * 
	 * @return the activeChart
	 */
	public RangeChart getActiveChart() {
		return activeChart;
	}

	/**
	 * @return the colInfoView
	 */
	public LineInfoView getColInfoView() {
		// Created lazily. setShowHeaders(true) forces creation of both views.
		if (colInfoView == null) {
			colInfoView = new LineInfoView(this, getCVColInfoMgr());
		}
		return colInfoView;
	}

	/**
	 * @return the rowInfoMgr
	 */
	public LineInfoView getRowInfoMgr() {
		if (rowInfoMgr == null) {
			rowInfoMgr = new LineInfoView(this);
		}
		return rowInfoMgr;
	}

	public final CVColInfoMgr getCVColInfoMgr() {
		// The cast holds because createColInfoMgr always installs a CVColInfoMgr.
		return (CVColInfoMgr) super.getColInfoMgr();
	}

	protected CVCellFormatArray createCellStore() {
		return new CVCellFormatArray();
	}

	protected CVCellFormatArray createCellStoreSorted() {
		return new CVCellFormatArray(true);
	}

	@Override
	public ChartBinding getChartBinding() {
		return getActiveChart();
	}

	@Override
	public ProtectionSettings getProtectionSettings() {
		return getSheetOptions();
	}

	@Override
	public PageBreakList getColBreaks() {
		return getColPageBreaks();
	}

	@Override
	public PageBreakList getRowBreaks() {
		return getRowPageBreaks();
	}

	@Override
	public PageLayoutModel getPageLayoutModel() {
		return getPageLayout();
	}

	@Override
	public PrintSettings getPrintSettings() {
		return getPrintInfo();
	}

	@Override
	public AColInfoMgr getColInfoMgr() {
		return getCVColInfoMgr();
	}

	@Override
	public Workbook getWorkbook() {
		return getBook();
	}

	@Override
	protected CellFormatArray newSortedColumnStore() {
		return createCellStoreSorted();
	}

	@Override
	protected CellFormatArray newColumnStore() {
		return createCellStore();
	}

	/**
	 * With lastColIndex 255, row 2 col 3 by rows gives 256 * 2 + 3 = 515. By columns, the row
	 * count is the stride instead.
	 */
	public final long computeCellIndex(int aRow, int aCol, boolean byRows) {
		long cellIdx = 0L;
		if (byRows) {
			cellIdx = (long) (getBook().getLastColIndex() + 1) * aRow + aCol;
		} else {
			cellIdx = (long) (getBook().getLastRowIndex() + 1) * aCol + aRow;
		}
		return cellIdx;
	}

	/**
	 * @see #sheetLayout
	 * 
	 * @return the sheetLayout
	 */
	protected CVDocumentHolder createLayout() {
		return new CVDocumentHolder(this);
	}

	public CVCellStyle getCellAt(int rowIndex, int cellIndex, int colIndex) {
		return (CVCellStyle) super.getCellStyleAt(rowIndex, cellIndex, colIndex);
	}

	protected CVCellStyle newCell(short r, short c, boolean isSorted) {
		return new CVCellStyle(r, c, isSorted);
	}

	/**
	 * 선택영역에 차트를 생성하여 RangeChart에 설정하고 반환한다.
	 * 
	 * @param range
	 *            목표 선택영역
	 * 
	 * @return the activeChart
	 */
	@Override
    public ChartBinding createRangeChart(CVRange range) {
        activeChart = new RangeChart(this, range, false);
        return activeChart;
    }

	public final short scaleToPixels(float pixels) {
		// Adding 0.5 before the cast to short rounds to the nearest unit instead of truncating.
		return (short) (TwipsConverter.twipsToDeviceUnits(getDefaultColFormat()) * pixels + 0.5);
	}

	/**
	 * returns the column width by column no.
	 * 
	 * @param col
	 *            col no
	 * 
	 * @return the column width
	 */
	public final short getColumnWidth(int col) {
		short width = widthOf(getRowAt(col));
		return width;
	}

	/**
	 * @param defaultFormat
	 *            The defaultFormat to set.
	 */
	@Override
	public final void setDefaultFormat(byte defaultFormat) {
		defaultFormat2 = defaultFormat;
	}

	/**
	 * 현재 선택영역에서 지정한 셀을 선택한다.
	 * 
	 * @param aRow
	 *            행번호
	 * @param aCol
	 *            열번호
	 */
	public final void selectCell(int aRow, int aCol) {
		extendSelection(getSelection(), aRow, aCol);
	}

	/**
	 * 특정 셀을 선택한다.
	 * 
	 * @param aRow
	 *            행번호
	 * @param aCol
	 *            열번호
	 */
	public final void extendSelection(CVSelection sel, int aRow, int aCol) {
		// The old selection is copied before it is mutated, so listeners receive both the before
		// and after states.
		CVSelection oldSel = sel.copy();

		// A merged cell selects its whole merged range instead of only moving the active cell.
		if (getCellFormat(aRow, aCol).isMerged()) {
			sel.setRange(getMergedCells().getMergedRange(aRow, aCol));
		} else {
			sel.setActiveCell(aRow, aCol);
		}
		fireSelectionChanged(oldSel, sel);
	}

	/**
	 * @param doc
	 *            the chart document of this sheet; only CVCalcChartDoc is kept
	 */
	@Override
	public void setChartDoc(ChartDoc doc) {
		// Any other ChartDoc type is ignored, and the previous chartDoc is kept.
		if (doc instanceof CVCalcChartDoc) {
			chartDoc = (CVCalcChartDoc) doc;
		}
	}

	@Override
	protected void createColInfoMgr(Workbook book) {
		// Font 0 of the book serves as the column default font, so the font list must not be empty
		// here.
		colInfoMgr = new CVColInfoMgr(getBook(), this, getBook().getFonts().get(0));
	}

	@Override
	protected void initSheet(Workbook book, int docType) {

		// super.initSheet runs first so the workbook is set. printInfo must exist before the page
		// break getters or applyBuiltInName are used.
		super.initSheet(book, docType);
		printInfo = new CVPrintInfo(this);
		initMerger();
		viewState = new SheetViewHelper(this);
		sheetOptions = new SheetOptions(false, this);
		sheetLayout = createLayout();
		initPageLayout();
	}

	/**
	 * Only Print_Titles is handled. A null reference is resolved from the name's formula and
	 * stored back into the name. A null result or any exception leaves the name untouched.
	 */
	public void applyBuiltInName(DefinedName definedName, CVRegion reference) {
		if (definedName.getFormula() == null) {
			return;
		}
		String key = definedName.getName();
		if (key.equals("Print_Titles")) {
			if (reference == null) {
				try {
					CVCalcBook book = getBook();
					reference = (CVRegion) book.getCalcContext().getFormulaCalculator().calcDefinedNames(definedName.getName(), definedName.getFormula(), indexInWorkbook());

					if (reference == null) {
						return;
					}
					definedName.setValue(reference);
				} catch (Exception ex) {
					return;
				}
			}

			for (int i = 0, size = reference.getRangeCount(); i < size; i++) {
				CVRange r = reference.getRange(i);
				int top = r.getTop();
				int bottom = r.getBottom();
				int left = r.getLeft();
				int right = r.getRight();
				// A range covering every row (whole columns) goes to footerDocRef, and a range
				// covering every column (whole rows) goes to headerDocRef. Any other shape is only
				// logged.
				if ((top == 0) && (bottom == CommentStore.getMaxRowIndex())) {
					printInfo.footerDocRef = definedName;
				} else if ((left == 0) && (right == CommentStore.getMaxColIndex())) {
					printInfo.headerDocRef = definedName;
				} else {
					com.tf.base.CategoryLog.log(com.tf.base.LogCategory.CALC, "CVSheet setBuiltInName");
				}
			}
		}
	}

	/**
	 * 
	 * @see #applyBuiltInName(DefinedName, CVRegion)
	 * @param definedName
	 */
	public void clearPrintTitles(DefinedName definedName, CVRegion reference) {
		// Nothing is cleared when no reference is given.
		if (reference == null) {
			return;
		}
		String name = definedName.getName();
		if (name.equals("Print_Titles")) {
			definedName.setFormula((byte[]) null);
			definedName.setValue((Object) null);
		}
	}

	@Override
	protected void firePropertyChange(String builtInName, Object value, Object type) {
		super.firePropertyChange(builtInName, value, type);
	}

	/**
	 * Sets the Default Column Width.
	 * 
	 * @param colWidth
	 *            width value
	 */
	@Override
	public final void setDefaultColumnWidth(short colWidth) {
		defaultColWidth = colWidth;
	}

	/**
	 * Grows the column store array so that it covers endCol.
	 * 
	 * @param startCol
	 * @param endCol
	 */
	@Override
    public void ensureColumnCapacity(short startCol, short endCol) {
        short s = getLastBlockIndex();

        // -1 means no column store exists yet, so the array is sized exactly for startCol..endCol.
        if (s == -1) {
            rowBlocks = new CVCellFormatArray[endCol - startCol + 1];
            this.blockStartIndex = startCol;
        } else if (startCol < blockStartIndex || endCol > s){
            // With stores covering 5..9, startCol 3 and endCol 12 give a new length of 12 - 3 + 1
            // = 10. The old entries are copied in at offset 5 - 3 = 2.
            int newStartCol = Math.min(startCol, blockStartIndex);

            CVCellFormatArray[] newStore = new CVCellFormatArray[Math.max(s, endCol) - newStartCol + 1];
            System.arraycopy(rowBlocks, 0, newStore, blockStartIndex-newStartCol, rowBlocks.length);

            rowBlocks = newStore;
            blockStartIndex = (short)newStartCol;
        }
    }

	public final void setFrozen(boolean frozen) {
		if (frozen) {
			options |= 0x100;
		} else {
			options &= ~0x100;
		}
	}

	/**
	 * 선택된 셀이 사용자가 찾고자 하는 셀인지 체크한다.
	 * 
	 * @param rowIndex
	 *            로우 인덱스
	 * @param cellIndex
	 *            셀 인덱스
	 * @param lookIn
	 *            lookIn
	 * @param matchEntKey
	 *            완전히 일치
	 * @param matchUpLo
	 *            대소문자 구분
	 * @param findWhat
	 *            찾을 문자열
	 * @return boolean
	 */
	@SuppressFBWarnings("DM_STRING_CTOR")
    public boolean findCell(int rowIndex, int cellIndex, byte lookIn, boolean matchEntKey, boolean matchUpLo, String findWhat) {
		boolean match = false;

		// Only the anchor (top-left) cell of a merged area is tested. The other cells of a merged
		// area never match.
		CVRange anchorCellRange = getCellRange(rowIndex, cellIndex);

		if (rowIndex == anchorCellRange.getTop() && cellIndex == anchorCellRange.getLeft()) {
			CVCell anchorCell = getCell(rowIndex, cellIndex);

			// An empty search string matches blank anchor cells only.
			if (findWhat.length() == 0) {
				match = anchorCell.isBlank();
			} else if (anchorCell.isBlank() != true) {
				String cellData = null;

				// Type 2 cells are read from the shared string table. Other cells compare the
				// Double text form, so 5 reads as "5.0" and an entire-cell search for "5" will not
				// match it.
				if (anchorCell.getCellType() == 2) {
					cellData = this.getBook().getStringTable().getEntry(anchorCell.getStringIndex()).toString();
				} else {
					cellData = Double.valueOf(anchorCell.getNumberValue()).toString();
				}

				String checkText = new String(findWhat);
				if (matchUpLo == false) {
					// A case-insensitive search upper-cases both sides.
					checkText = findWhat.toUpperCase();
					cellData = cellData.toUpperCase();
				}
				if (matchEntKey == true) {
					match = cellData.equals(checkText);
				} else {
					match = cellData.indexOf(checkText) != -1;
				}
			}
		}

		return match;
	}

	public final boolean isEmptyCell(CVCell cell, boolean isValue) {
		boolean isEmty = false;

		// When isValue is false, isBlankCell decides. Otherwise a null cell, a blank cell, or a
		// type 0 cell without a format counts as empty.
		if (!isValue) {
			isEmty = isBlankCell(cell);
		} else {

			if (cell == null) {
				isEmty = true; // 빈셀인 경우
			} else if (cell.isBlank()) { // 빈셀인 경우
				isEmty = true;
			} else if (cell.getCellType() == 0) { // 값이 없는 경우
				if (cell.hasFormat() == false) {
					isEmty = true;
				}
			}
		}
		return isEmty;
	}

	/**
	 * 찾기 동작에 관련된 변수값들을 View에서 받아와 로우,셀우선 찾기를 적용한다.
	 * 
	 * @param byRows
	 *            찾기방향 로우(TRUE), 셀(FALSE)
	 * @param lookIn
	 *            lookIn
	 * @param matchUpLo
	 *            대소문자 구분
	 * @param matchEntKey
	 *            완전히 일치
	 * @param findWhat
	 *            찾을 문자열
	 * 
	 * @param rowCount
	 *            로우의 개수
	 * @param columnCount
	 *            셀의 개수
	 * @return
	 */
	public boolean searchNext(boolean byRows, byte lookIn, boolean matchUpLo, boolean matchEntKey, String findWhat,
			int rowCount, int columnCount) {
		// A sheet with no used rows has nothing to find.
		if (this.getLastUsedRow() == -1) {
			return false;
		}
		int currentRowIndex;
		int currentColIndex;
		boolean found = false;
		CVSelection selection = getSelection();
		currentRowIndex = selection.getActiveRow();
		currentColIndex = selection.getActiveCol();
		boolean selectedCellEqulsNextCell = isSingleCellSelection();
		// A single cell (or a single merged area) searches the whole area from 0,0 to rowCount,
		// columnCount. Otherwise the search stays inside the selection ranges. Both start at the
		// cell after the active one, so repeated calls advance.
		if (((getSelection().getRangeCount() <= 1)) && (selectedCellEqulsNextCell)) {
			int[] next = nextCellInRange(currentRowIndex, currentColIndex, byRows, rowCount, columnCount);
			currentRowIndex = next[0];
			currentColIndex = next[1];
			found = searchRangeBounded(currentRowIndex, currentColIndex, byRows, lookIn, matchUpLo, matchEntKey, findWhat, rowCount, columnCount);
		} else {
			int[] next = nextCellPosition(currentRowIndex, currentColIndex, byRows);
			currentRowIndex = next[0];
			currentColIndex = next[1];
			found = searchRange(currentRowIndex, currentColIndex, byRows, lookIn, matchUpLo, matchEntKey, findWhat);
		}
		return found;
	}

	/**
	 * selected cell number equals next cell number
	 * 
	 * @return boolean
	 */
	public final boolean isSingleCellSelection() {
		boolean singleCell = false;
		CVSelection selection = getSelection();

		if (selection.getRangeCount() <= 1) {
			if (selection.isSingleCell()) {
				singleCell = true;
			} else {
				CVRange range = getCellRange(selection.getActiveRow(), selection.getActiveCol());

				// Also true when the only range is exactly the merged area around the active cell.
				if (range.equals(selection.getRange(0))) {

					singleCell = true;
				}
			}
		}
		return singleCell;
	}

	/**
	 * Searches the area of maxRows by maxColumns starting at the given cell and
	 * selects the match if the sheet protection allows it.
	 */
	private boolean searchRangeBounded(int row, int col, boolean byRows, byte lookIn, boolean matchCase, boolean findEntire, String findWhat,
			int maxRows, int maxColumns) {
		int useAbleRowIndex = row;
		int useAbleColIndex = col;
		long firstCellNo = computeCellIndex(row, col, byRows);
		long currentCellIdx = 0L;

		boolean found = false;
		int wrappedCnt = 0;

		currentCellIdx = firstCellNo;
		while (true) {
			found = findCell(useAbleRowIndex, useAbleColIndex, lookIn, findEntire, matchCase, findWhat);
			if (found) {
				break;
			} else {
				int[] next = nextCellInRange(useAbleRowIndex, useAbleColIndex, byRows, maxRows, maxColumns);
				useAbleRowIndex = next[0];
				useAbleColIndex = next[1];

				long nextCellIdx = computeCellIndex(useAbleRowIndex, useAbleColIndex, byRows);

				// Reaching cell 0 also counts as a wrap here, and the loop allows up to two wraps
				// before stopping.
				if ((currentCellIdx <= firstCellNo && nextCellIdx >= firstCellNo) || nextCellIdx == 0L) {
					wrappedCnt++;
				}

				if (wrappedCnt > 2) {
					break;
				} else {
					currentCellIdx = nextCellIdx;
					continue;
				}
			}
		}
		if (found == true) {
			SheetOptions sheetOptions = getSheetOptions();
			// Under enabled protection, a match needs permission 16384, and a locked cell also
			// needs 1024. If either is missing, the match is reported as not found and nothing is
			// selected.
			if ((sheetOptions != null) && (sheetOptions.isEnabled())) {
				if (!sheetOptions.isAllowed(16384)) {
					found = false;
				} else if (!sheetOptions.isAllowed(1024) && (getCellFormat(useAbleRowIndex, useAbleColIndex).isLocked())) {
					found = false;
				} else {
					selectCell(useAbleRowIndex, useAbleColIndex);
				}
			} else {
				selectCell(useAbleRowIndex, useAbleColIndex);
			}
		}
		return found;
	}

	/**
	 * Returns the next cell inside the area of maxRows by maxColumns.
	 * 
	 * @param aRow
	 * @param aCol
	 * @param maxRows
	 * @param maxColumns
	 */
	public final int[] nextCellInRange(int aRow, int aCol, boolean byRows, int maxRows, int maxColumns) {

		int currentRowIdx = aRow;
		int currentColIdx = aCol;

		// maxRows and maxColumns are inclusive last indices. The area always starts at 0,0.
		int lastRowIdx = maxRows;
		int lastColIdx = maxColumns;

		int firstRowIdx = 0;
		int firstColIdx = 0;

		if (byRows) {
			if (currentColIdx >= lastColIdx) {
				int nextRowIndex = currentRowIdx + 1;
				int firstOrLastColIdx = firstColIdx;
				currentRowIdx = nextRowWithCell(nextRowIndex, lastRowIdx);
				if (currentRowIdx > lastRowIdx) {
					currentRowIdx = firstRowIdx;
					currentColIdx = firstOrLastColIdx;
				}
				currentColIdx = firstOrLastColIdx;
			} else {
				currentColIdx++;
			}
		} else {
			if (currentRowIdx >= lastRowIdx) {
				int nextColumnIdx = currentColIdx + 1;
				if (nextColumnIdx > lastColIdx) {
					currentRowIdx = firstRowIdx;
					currentColIdx = firstColIdx;
				} else {
					currentRowIdx = firstRowIdx;
					currentColIdx = nextColumnIdx;
				}
			} else {
				currentRowIdx = nextRowWithCell(currentRowIdx + 1, lastRowIdx);
			}
		}
		rangeBuffer[0] = currentRowIdx;
		rangeBuffer[1] = currentColIdx;
		return rangeBuffer;
	}

	public final int getColLeft() {
		return colLeft;
	}

	/**
	 * checks whether the given cell is "empty" or not.
	 * 
	 * @param row
	 * @param col
	 * @param isValue
	 * @return
	 */
	public final boolean isCellEmpty(int row, int col, boolean isValue) {
		return isEmptyCell(getCell(row, col), isValue);
	}

	public final CVCalcBook getBook() {
		return (CVCalcBook) super.getWorkbook();
	}

	/**
	 * 인쇄시 눈금선 여부를 반환한다.
	 * 
	 * @return 인쇄시 눈금선 여부
	 */
	public final boolean isPrintGridlines() {
		return (options & 0x400) == 1024;
	}

	/**
	 * @return chartDoc
	 */
	public ChartDoc getChartDoc() {

		return chartDoc;
	}

	public final void setAutoFilter(boolean bAutoFilter) {
		if (bAutoFilter) {
			options |= 0x80;
		} else {
			options &= ~0x80;
		}
	}

	/**
	 * No property change fires here, unlike updateColLeft. setRowTop, setLeftCol and
	 * setTopRowSilently behave the same way.
	 */
	public final void setColLeftSilently(int colLeft) {
		int oldColleft = this.colLeft;
		this.colLeft = colLeft;
	}

	/**
	 * 시트내부에 생성된 Chart를 반환한다.
	 * 
	 * @return
	 */
	public ChartShape getChartShape() {

		// Each call with a chartDoc creates a new shape of type 201 and replaces chartShape.
		// getDrawingShape calls this only while chartShape is null.
		if (chartDoc != null) {
			ChartShape s = (ChartShape) createShape(201, true, false);

			chartDoc.shapeId = s.getShapeID();
			s.setChartDoc(chartDoc.getShapeContainer());
			s.setHostObject(chartDoc.chartModel);
			chartShape = s;
		}

		return chartShape;
	}

	@Override
    public final void updateLeftCol(int leftCol) {
        int oldLeftCol = this.leftCol;
        this.leftCol = leftCol;
        firePropertyChange("leftCol", Integer.valueOf(oldLeftCol), Integer.valueOf(this.leftCol));
    }

    public ChartShape getDrawingShape() {
        return ((chartShape == null) ? getChartShape() : chartShape);
    }

	public final void setLeftCol(int leftCol) {
		this.leftCol = leftCol;
	}

	/**
	 * @param rowTop
	 */
	public final void setRowTop(int rowTop) {
		int oldRowTop = this.rowTop;
		this.rowTop = rowTop;
	}

	@Override
    public final void setPageBreak(boolean b) {
        if (b != isPageBreak()) {
            Boolean oldValue = Boolean.valueOf(isPageBreak());
            if (b == true) options |= 1;
            else options &= ~1;
            firePropertyChange("pageBreak", oldValue, Boolean.valueOf(b));
        }
    }

	/**
	 * @return the pageLayout
	 */
	public final CommentStore getPageLayout() {
		return pageLayout;
	}

	@Override
	public final void updateRowTop(int rowTop) {
		int oldRowTop = this.rowTop;
		this.rowTop = rowTop;
		firePropertyChange("rowTop", Integer.valueOf(oldRowTop), Integer.valueOf(this.rowTop));
	}

	/**
	 * @return the defaultFormat
	 */
	public final byte getDefaultFormat() {
		return defaultFormat2;
	}

	@Override
	public final void updateTopRow(int topRow) {
		int oldTopRow = this.topRow;
		this.topRow = topRow;
		firePropertyChange("topRow", Integer.valueOf(oldTopRow), Integer.valueOf(this.topRow));
	}

	@Override
	public final void setShowObjects(boolean b) {
		if (b == true) {
			options |= 8;
		} else {
			options &= ~8;
		}
	}

	/**
	 * @return the rowPageBreaks
	 */
	public final CVPageBreaks getRowPageBreaks() {
		return getPrintInfo().rowPageBreaks;
	}

	public final void setTopRowSilently(int topRow) {
		this.topRow = topRow;
	}

	@Override
	public final void setShowZeroValues(boolean b) {
		if (b == true) {
			options |= 0x10;
		} else {
			options &= ~0x10;
		}

	}

	/**
	 * @return the lastRow
	 */
	public final int getLastRowExtent() {
		int lastRow = -1;
		if (rowBlocks != null) {
			for (int groupIndex = rowBlocks.length - 1; groupIndex >= 0; groupIndex--) {
				if (rowBlocks[groupIndex] != null) {
					lastRow = Math.max(
							((CVCellFormatArray) rowBlocks[groupIndex]).findLastPopulatedIndex(getBlockFirstRow((short) (blockStartIndex + groupIndex))),
							lastRow);
					if (lastRow > -1) {
						break;
					}
				}
			}
		}

		// Any shape whose cell bounds reach lower raises the result above the cell data.
		for (int i = 0, size = shapeList.getCount(); i < size; i++) {
			CVShapeBounds r = (CVShapeBounds) shapeList.getShape(i).getBounds();
			if (r != null) {
				int bottom = r.getCellBounds().getLastRow();
				if (lastRow < bottom) {
					lastRow = bottom;
				}
			}
		}
		return lastRow;
	}

	@Override
    public final void setX(int x) {
        int oldX = this.scrollX;
        this.scrollX = x;
        firePropertyChange("x", Integer.valueOf(oldX), Integer.valueOf(this.scrollX));
    }

	/**
	 * @param hideColHeadings
	 *            the hideColHeadings to set
	 */
	public final void setHideRowHeaders(boolean hideColHeadings) {
		if (hideColHeadings) {
			options |= 0x1000;
		} else {
			options &= ~0x1000;
		}
	}

	/**
	 * @return the lastColumn
	 */
	public final int getLastColumnExtent() {
		int lastColumn = -1;
		if (rowBlocks != null) {
			for (int groupIndex = rowBlocks.length - 1; groupIndex >= 0; groupIndex--) {
				if (rowBlocks[groupIndex] != null) {
					lastColumn = Math.max(((CVCellFormatArray) rowBlocks[groupIndex]).findLastFormattedIndex(
							getBook().getDefaultStyleIndex(), getBlockFirstRow((short) (blockStartIndex + groupIndex))), lastColumn);
					if (lastColumn > -1) {
						break;
					}
				}
			}
		}

		for (int i = 0, size = shapeList.getCount(); i < size; i++) {
			CVShapeBounds r = (CVShapeBounds) shapeList.getShape(i).getBounds();
			if (r != null) {
				int right = r.getCellBounds().getLastRow();
				if (lastColumn < right) {
					lastColumn = right;
				}
			}
		}
		return lastColumn;
	}

	@Override
    public final void setY(int y) {
        int oldY = this.scrollY;
        this.scrollY = y;
        firePropertyChange("y", Integer.valueOf(oldY), Integer.valueOf(this.scrollY));
    }

	@Override
    public final void setMultiSheetSelected(boolean b) {
        if (b == true)  options |= 0x20;
        else options &= ~0x20;

        // Old and new values are null, so listeners must re-read the state.
        // setMultiSheetSelectedSilently fires nothing.
        firePropertyChange("multiSheetSelectionChanged", null, null);
    }

	/**
	 * 시트 별 뷰관련 정보
	 * 
	 * @return the viewState
	 */
	public SheetViewHelper getViewState() {
		return viewState;
	}

	public CVCellStyle getRowAt(int r) {
		return (CVCellStyle) super.getRow(r);
	}

	public final void setMultiSheetSelectedSilently(boolean b) {
		if (b) {
			options |= 0x20;
		} else {
			options &= ~0x20;
		}
	}

	public final void setShowRulers(boolean showDrawingRulers) {
		if (showDrawingRulers) {
			options |= 0x8000;
		} else {
			options &= ~0x8000;
		}
	}

	/**
	 * @return the printInfo
	 */
	public final CVPrintInfo getPrintInfo() {
		return printInfo;
	}

	protected final CVCellFormatArray getColumnStore(int c) {
		return (CVCellFormatArray) super.getColumnStoreAt(c);
	}

	public CVCellStyle getCellAtIndex(int idx) {
		return (CVCellStyle) super.getStyleAtIndex(idx);
	}

	/**
	 * @return
	 */
	public SheetOptions getSheetOptions() {
		return sheetOptions;
	}

	public final int getRowTop() {
		return rowTop;
	}

	@Override
	public CellStyle getStyleAtIndex(int idx) {
		return getCellAtIndex(idx);
	}

	/**
	 * @return the colPageBreaks
	 */
	public final CVPageBreaks getColPageBreaks() {
		return getPrintInfo().colPageBreaks;
	}

	@Override
	protected CellFormatArray getColumnStoreAt(int c) {
		return getColumnStore(c);
	}

	/**
	 * @return the scrollX
	 */
	public final int getScrollX() {
		return scrollX;
	}

	@Override
	public CellStyle getRow(int r) {
		return getRowAt(r);
	}

	/**
	 * @return the scrollY
	 */
	public final int getScrollY() {
		return scrollY;
	}

	public double getZoomLevel() {
		float zoom = getScale();

		return zoom;
	}

	@Override
	public String toString() {
		return "SheetName=" + getName();
	}

	@Override
    public final float getScale() {
        // The page break view keeps its own zoom in zoom2 (0.6 by default). The normal view uses
        // scale. setZoom and setScale write to the same one.
        float scale = isPageBreak() ? zoom2 : super.getScale();

        return scale;
    }


	/**
	 * 페이지 레이아웃을 초기화한다.
	 */
	protected void initPageLayout() {
		pageLayout = new CommentStore(this);
	}

	/**
	 * @return the showFormulaBar
	 */
	public final boolean isShowFormulaBar() {
		return false;
	}

	public final boolean isLocked() {
		return (flags & 0x40) == 64;
	}

    public final void setZoom(float zoom) {
        Float oldZoom;
        if (isPageBreak()) {
            oldZoom = Float.valueOf(zoom2);
            zoom2 = zoom;
        } else {
            oldZoom = Float.valueOf(scale);
            scale = zoom;
        }
        // setZoom fires "zoom". setScale changes the same value without firing an event.
        firePropertyChange("zoom", oldZoom, Float.valueOf(zoom));
    }

    public final void setZoomRatio(int numerator, int denominator) {
		// Float division, so 1/2 gives 0.5 instead of 0. A denominator of 0 yields Infinity or
		// NaN.
		setScale((float) numerator / (float) denominator);
	}

	/**
	 * Also creates the row and column line info views when shown.
	 * 
	 * @param showHeaders
	 *            the showHeaders to set
	 */
	@Override
	public final void setShowHeaders(boolean showHeaders) {
		if (showHeaders) {
			options |= 0x200;
			getRowInfoMgr();
			getColInfoView();
		} else {
			options &= ~0x200;
		}
	}

	/**
	 * @return the defaultColWidth
	 */
	public final short getDefaultColumnWidth() {
		return defaultColWidth;
	}

	/**
	 * returns pixel value (width) by column no
	 * 
	 * @param col
	 * @return
	 */
	public final int getColumnWidthPixels(int col) {
		int deviceWidth = TwipsConverter.twipsToDeviceUnits(getColumnWidth(col));
		return deviceWidth;
	}

	public HeaderFooterParser newViewHandle(byte type) {
		return new HeaderFooterParser(this, type, new Vector());
	}

	@Override
	public TextParser createTextParser(byte type) {
		return newViewHandle(type);
	}

    @Override
    public final void setScale(float scale) {
        if (isPageBreak()) zoom2 = scale;
        else this.scale = scale;
    }

    @Override
    public final void updateColLeft(int colLeft) {
        int oldColLeft = this.colLeft;
        this.colLeft = colLeft;
        firePropertyChange("colLeft", Integer.valueOf(oldColLeft), Integer.valueOf(this.colLeft));
    }

    public final void setDirtyFlag(boolean isDirty) {
        if (isDirty) {
            // This is the same bit that isLocked() reads. Setting it also marks the book modified,
            // while clearing it leaves book.modified as it is.
            flags |= 0x40;
            getBook().modified = true;
        } else {
            flags &= ~0x40;
        }
    }

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int cellIndex, int colIndex) {
		return getCellAt(rowIndex, cellIndex, colIndex);
	}

	@Override
	protected CellStyle createCell(short r, short c, boolean isSorted) {
		return newCell(r, c, isSorted);
	}

	// ---- members the book, the readers and the views call

	/** 0 worksheet, 1 macro sheet, 2 chart sheet, 6 dialog sheet. */
	private byte sheetType;

	public final byte getSheetType() {
		return sheetType;
	}

	public final void setSheetType(byte type) {
		sheetType = type;
	}

	public final void setSheetType(int type) {
		sheetType = (byte) type;
	}

	/** Whether the tab is hidden (visibility bits 0x30 of the flags). */
	public final boolean isHidden() {
		return (flags & 0x30) != 0;
	}

	/** Whether the tab is selected (one of a group of selected sheets). */
	public final boolean isSheetSelected() {
		return (options & 0x20) != 0;
	}

	public final boolean isShowFormulas() {
		return (options & 2) == 2;
	}

	public final int getLastUsedCol() {
		return getLastUsedColumn();
	}

	/** The stored height of the row, or the default. */
	public final short widthOf(CVCellStyle row) {
		return getStoredRowHeight(row);
	}

	public final void fireSelectionChanged(CVSelection oldSelection, CVSelection newSelection) {
		selectionChanged(oldSelection, newSelection);
	}

	/** The merged range holding the cell, or the cell alone. */
	public final CVRange getCellRange(int row, int col) {
		return getMergedRange(row, col);
	}

	public final boolean isBlankCell(CVCell cell) {
		return cell == null || cell.isBlank();
	}

	/** A sheet-level defined name was added: print titles go to the page setup. */
	public void elementAdded(com.tf.spreadsheet.doc.BookElement element, Object data) {
		if (element instanceof DefinedName) {
			applyBuiltInName((DefinedName) element, data instanceof CVRegion ? (CVRegion) data : null);
		}
	}

	public void elementRemoved(com.tf.spreadsheet.doc.BookElement element, Object data) {
		if (element instanceof DefinedName) {
			clearPrintTitles((DefinedName) element, data instanceof CVRegion ? (CVRegion) data : null);
		}
	}

	/** The page the sheet's shapes are put on. */
	public com.tf.drawing.DrawingPage getDrawingPage() {
		return new com.tf.drawing.DrawingPage() {
			@Override
			public void addShape(com.tf.drawing.Shape shape) {
				shape.setContainer(CVCalcSheet.this);
				getShapeList().add(shape);
			}

			@Override
			public void attachShape(com.tf.drawing.Shape shape) {
				shape.setContainer(CVCalcSheet.this);
				if (getShapeList().indexOf(shape) < 0) {
					getShapeList().add(shape);
				}
			}
		};
	}

	/** The comments of the sheet. */
	public final CommentStore getCellNotes() {
		return pageLayout;
	}

	public final CommentStore getCommentMgr() {
		return pageLayout;
	}

	/** The last column index a cell may have. */
	public final int getMaxCol() {
		return getMaxColumn();
	}

	/** The cell format of the index. */
	public final com.tf.spreadsheet.doc.format.CellFormat getFormat(int index) {
		return getCellFormatByIndex(index);
	}

	// ---- what the binary reader sets

	public float normalZoomScale = 1f;
	public float pageBreakZoomScale = 0.6f;
	private final SheetGuts guts = new SheetGuts();
	private final SheetOutline outline = new SheetOutline();
	private final CondFmtManager condFmts = new CondFmtManager();
	private final java.util.List<CVHyperlink> hyperlinks = new java.util.ArrayList<CVHyperlink>();
	private CVAutoFilterManager autoFilterManager;
	private short activePane = 3;
	private boolean frozenNoSplit;
	private boolean paged;
	private boolean selected;
	private boolean showOutlineSymbols = true;
	private boolean defaultGridColor = true;
	private byte gridColor = 64;
	private boolean defaultRowCustom;
	private boolean defaultRowHidden;
	private short defaultRowHeight = 255;
	private String description;
	private int tabIndex;
	private byte tabColorIndex = -1;
	private int splitX;
	private int splitY;
	private int splitTopRow;
	private int splitLeftColumn;
	private int dimensionRows;
	private int dimensionCols;

	public final SheetGuts getGuts() {
		return guts;
	}

	public final SheetOutline getOutline() {
		return outline;
	}

	public final CondFmtManager getCondFmts() {
		return condFmts;
	}

	public final java.util.List<CVHyperlink> getHyperlinks() {
		return hyperlinks;
	}

	public final CVAutoFilterManager getAutoFilterManager() {
		return autoFilterManager;
	}

	public final void setAutoFilterManager(CVAutoFilterManager manager) {
		autoFilterManager = manager;
		setAutoFilter(manager != null);
	}

	/** The shared strings of the book (string cells keep their index). */
	public final CVCalcBook getStringMgr() {
		return getBook();
	}

	public final String getSheetName() {
		return getName();
	}

	/** Adds a shape read from the file and hears of its changes. */
	public final void addShape(com.tf.drawing.Shape shape) {
		if (getShapeList().indexOf(shape) < 0) {
			shape.setContainer(this);
			getShapeList().add(shape);
		}
		addListeners(shape);
	}

	/** Called when the reader has read the sheet's cells and drawing. */
	public void finishLayout() {
	}

	/** Called when the reader is done with the sheet. */
	public void finishSetup() {
	}

	public final short getActivePane() {
		return activePane;
	}

	public final void setActivePane(short pane) {
		activePane = pane;
	}

	public final int getFirstRowIndex() {
		return getFirstRow();
	}

	/** The last row holding a row record, or -1 for none. */
	public final int getLastRowIndex() {
		return rowBlocks == null ? -1 : getLastRow();
	}

	public final int getTopRow() {
		return topRow;
	}

	public final void setTopRow(int row) {
		topRow = row;
	}

	public final int getLeftColumn() {
		return leftCol;
	}

	public final void setLeftColumn(int col) {
		leftCol = col;
	}

	public final boolean isFrozen() {
		return (options & 0x100) != 0;
	}

	public final void setFrozenNoSplit(boolean b) {
		frozenNoSplit = b;
	}

	public final boolean isFrozenNoSplit() {
		return frozenNoSplit;
	}

	/** Forgets the scroll position and panes (a sheet newly shown). */
	public void resetView() {
		topRow = 0;
		leftCol = 0;
		activePane = 3;
	}

	public final void setPageBreakPreview(boolean b) {
		setPageBreak(b);
	}

	public final void setPaged(boolean b) {
		paged = b;
	}

	public final void setSelected(boolean b) {
		selected = b;
		if (b) {
			options |= 0x20;
		} else {
			options &= ~0x20;
		}
	}

	public final void setShowOutlineSymbols(boolean b) {
		showOutlineSymbols = b;
	}

	public final boolean isShowOutlineSymbols() {
		return showOutlineSymbols;
	}

	public final void setShowZeros(boolean b) {
		setShowZeroValues(b);
	}

	public final void setDefaultGridColor(boolean b) {
		defaultGridColor = b;
	}

	public final void setGridColor(byte colorIndex) {
		gridColor = colorIndex;
	}

	/** The palette index of the grid lines, or -1 for the default color. */
	public final byte getGridColor() {
		return defaultGridColor ? -1 : gridColor;
	}

	public final void setDefaultRowCustom(boolean b) {
		defaultRowCustom = b;
	}

	public final void setDefaultRowHidden(boolean b) {
		defaultRowHidden = b;
	}

	/** The default row height in twips. */
	public final void setDefaultRowHeight(short twips) {
		defaultRowHeight = twips;
		setDefaultColFormat(twips);
	}

	public final void setDescription(String text) {
		description = text;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDimensions(int rows, int cols) {
		dimensionRows = rows;
		dimensionCols = cols;
	}

	public final void setTabIndex(int index) {
		tabIndex = index;
	}

	public final int getTabIndex() {
		return tabIndex;
	}

	public final void setTabColor(byte colorIndex) {
		tabColorIndex = colorIndex;
		setTabColor((int) colorIndex);
	}

	public final byte getTabColorIndex() {
		return tabColorIndex;
	}

	/** The visibility bits of the tab: 0 visible, 0x10 hidden, 0x20 very hidden (0x30 mask). */
	public final void setVisibleState(byte state) {
		flags = (byte) ((flags & ~0x30) | (state & 0x30));
	}

	public final void setSplitX(int x) {
		splitX = x;
	}

	public final void setSplitY(int y) {
		splitY = y;
	}

	public final int getSplitX() {
		return splitX;
	}

	public final int getSplitY() {
		return splitY;
	}

	public final void setSplitTopRow(int row) {
		splitTopRow = row;
	}

	public final void setSplitLeftColumn(int col) {
		splitLeftColumn = col;
	}

	public final int getSplitTopRow() {
		return splitTopRow;
	}

	public final int getSplitLeftColumn() {
		return splitLeftColumn;
	}

	public void setChartShape(ChartShape shape) {
		setDrawingShape(shape);
	}

	// ---- cells as the binary reader gives them

	/** A blank cell with a format (blank true), or only the format of the cell. */
	public final void setCell(int row, int col, short format, boolean blank) {
		com.tf.spreadsheet.doc.StyleWithProperties r = getOrCreateRow(row);
		r.getOrCreateCell(col).setCellFormatIndex(format);
	}

	public final void setCell(com.tf.spreadsheet.doc.CVRow rowStyle, int row, int col, short format, boolean blank) {
		if (rowStyle == null) {
			setCell(row, col, format, blank);
		} else {
			rowStyle.getOrCreateCell(col).setCellFormatIndex(format);
		}
	}

	public final void setCell(int row, int col, double value, short format) {
		putNumber(row, col, value, format);
	}

	public final void setCell(int row, int col, double value, short format, boolean floating) {
		putNumber(row, col, value, format, floating);
	}

	/** A string cell holding the string of the book's table at the index. */
	public final void setCell(int row, int col, int stringIndex, short format) {
		getOrCreateRow(row).putStringIndex(col, stringIndex, format);
	}

	/** An error cell (the error code as the file gives it). */
	public final void setCell(int row, int col, byte error, short format) {
		putByte(row, col, error, format);
	}

	public final void setCell(int row, int col, boolean value, short format) {
		putBoolean(row, col, value, format);
	}

	public final void setCell(int row, int col, com.tf.spreadsheet.doc.CVUnicodeString value, short format) {
		putString(row, col, value, format);
	}

	/** The index of the sheet in its book. */
	public final int getSheetIndex() {
		return indexInWorkbook();
	}

	/** The row record of the row, made (with room for the columns) when there is none. */
	public final CVCellStyle createRow(int row, int firstCol, int lastCol) {
		CVCellStyle r = getRowAt(row);
		if (r == null) {
			r = (CVCellStyle) createCell(getDefaultColFormat(), (short) 0, isVisible());
			setRow(row, r);
			r = getRowAt(row);
		}
		return r;
	}

	// ---- what a SpreadsheetML sheet part sets

	/** Whether the cell has a record of its own (a value or a format). */
	public final boolean hasCellFormat(int row, int col) {
		com.tf.spreadsheet.doc.StyleWithProperties r = getRow(row);
		return r != null && r.hasCell(col);
	}

	public final CondFmtManager getCondFormatting() {
		return condFmts;
	}

	public final void addMergedCell(CVRange range) {
		getMergedCells().add(range);
	}

	private boolean manualPageBreaks = true;

	/** Whether the sheet's page breaks are set by hand (false: only the automatic breaks). */
	public final void setManualPageBreaks(boolean b) {
		manualPageBreaks = b;
	}

	public final boolean hasManualPageBreaks() {
		return manualPageBreaks;
	}

	/** The used rows that the sheet part announces before its rows are read. */
	public final void setDimension(int firstRow, int lastRow) {
		setDimensions(lastRow + 1, dimensionCols);
	}

	/** The shapes that a chart sheet's drawing part was read into: its chart becomes the sheet's. */
	public final void setDrawingShapes(com.tf.drawing.ShapeList shapes) {
		for (int i = 0; i < shapes.size(); i++) {
			if (shapes.get(i) instanceof ChartShape) {
				chartShape = (ChartShape) shapes.get(i);
				return;
			}
		}
	}
}
