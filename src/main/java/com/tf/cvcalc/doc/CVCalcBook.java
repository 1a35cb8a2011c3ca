/*
 * Holds a spreadsheet workbook's sheets, formats and defined names, and passes load progress and
 * active-sheet changes to listeners. createContainers builds the sheet container, format list and
 * event dispatcher, and the typed getters cast the base class's results to this package's classes.
 * Load listeners can be added only after initContents creates their list, get the row-block, sheet
 * and book callbacks while loading runs, and are dropped by finishLoading. The binary reader also
 * records the extern sheet indexes, the loaded sheets and a shared format string manager here.
 */
package com.tf.cvcalc.doc;

import com.tf.common.api.OfficeType;
import com.tf.common.api.ResourceGroup;
import com.tf.cvchart.doc.ChartDrawingContainer;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.CVSheetEvent;
import com.tf.spreadsheet.doc.DefinedNameTable;
import com.tf.spreadsheet.doc.DocInfo;
import com.tf.spreadsheet.doc.DrawingContainerProvider;
import com.tf.spreadsheet.doc.LoadObserver;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.SheetContainer;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.FormatList;
import com.thinkfree.ole.StorageEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import tfm.headerfooter.LoadListener;

public class CVCalcBook extends Workbook implements DrawingContainerProvider, LoadObserver, OfficeType, ResourceGroup {
	// 문서가 수정 되었는지
	public boolean modified = false;

	public boolean autoCalc = false;

	public boolean volatileFlag = false;

	public StorageEntry storageEntry;

	private boolean pendingFlag = false;
	private boolean recalcFlag = false;

	private Vector pendingChanges = new Vector();

	public int selectedSheet;

	public boolean hasChanges;

	private LoadObserver eventDispatcher;

	/**
	 * Null until initContents and null again after finishLoading, so requestLoad forwards nothing
	 * outside that window.
	 */
	private List listeners;

	private void releaseRowBuffers() {
	}

	private void releaseColBuffers() {
	}

	@Override
    protected void createContainers() {
		sheetContainer = new SheetCollection();
		formats = new FormatList();
		eventDispatcher = new SheetHolder(this);
	}

	@Override
	protected Sheet createSheet(int sheetIdx) {
		return new CVCalcSheet(this, sheetIdx);
	}

	@Override
	public Sheet getSheetAt(int sheetIdx) {
		return getSheet(sheetIdx);
	}

	@Override
	public DefinedNameTable getNameTable() {
		return getDefinedNames();
	}

	@Override
    protected void createDefinedNames() {
        definedNames = new CommentDocument(this);
    }

	@Override
	public BookInfo getBookInfo() {
		return getDocInfo();
	}

	@Override
	public SheetContainer getSheets() {
		return getSheetContainer();
	}

	@Override
	public Sheet getCurrentSheet() {
		return getActiveSheet();
	}

	/**
	 * @return the Sheet Count
	 */
	@Override
	public int getSheetCount() {
		// Returns 1 whatever the container holds; the loops in this class count sheets with
		// getNumberOfSheets.
		return 1;
	}

	/**
	 * Returns the sheet itself, or for a chart sheet the drawing of its chart.
	 */
	@Override
	public DrawingContainer getDrawingContainer(int sheetIdx) {
		CVCalcSheet sheet = getSheet(sheetIdx);
		DrawingContainer container = sheet;
		// Type 2 is a chart sheet; every other type is its own drawing container.
		if (sheet.getSheetType() == 2) {
			container = sheet.getDrawingShape().getDrawing();
			// A chart sheet without a drawing gets a new empty container, which is returned but
			// not kept on the sheet.
			if (container == null) {
				container = new ChartDrawingContainer();
			}
		}
		return container;
	}

	/**
	 * @param nr
	 * @return
	 */
	public final CVCalcSheet getSheet(int nr) {
		return (CVCalcSheet) super.getSheetAt(nr);
	}

	/**
	 * @return
	 */
	public BookInfo getDocInfo() {
		return (BookInfo) super.getBookInfo();
	}

	public CommentDocument getDefinedNames() {
		return (CommentDocument) super.getNameTable();
	}

	/**
	 * @return isReadOnly
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * get the active sheet
	 */
	public final CVCalcSheet getActiveSheet() {
		return (CVCalcSheet) super.getCurrentSheet();
	}

	public final SheetCollection getSheetContainer() {
		return (SheetCollection) super.getSheets();
	}

	/**
	 * Sets the selection flag on the sheet at idx and clears it on every other selected sheet;
	 * hidden sheets are left as they are.
	 */
	private void markActiveSheet(int idx) {
		for (int i=0; i<getNumberOfSheets(); i++) {
			CVCalcSheet sheet = getSheet(i);
			if (!sheet.isHidden()) {
				if (i == idx) {
					sheet.setMultiSheetSelected(true);
				} else if (sheet.isSheetSelected()) {
					sheet.setMultiSheetSelected(false);
				}
			}
		}
	}

	@Override
    public final void notifyActiveSheetChanged(Sheet oldSheet, int docType) {
        // The second argument holds the index of the new active sheet, not a document type.
        activeSheetIndex = docType;

        boolean isAllHidden = isAllSheetsHidden();
        // Selection is reset when every visible sheet is selected or the new sheet is outside the
        // selected group. For example, if A and B are visible and both selected, switching to B
        // leaves only B selected; if B is already in a partial group, the group stays.
        if (isAllHidden || !getSheet(docType).isSheetSelected()) {
            markActiveSheet(docType);
        }
        CVCalcSheet to = getActiveSheet();
        CVSheetEvent evt = new CVSheetEvent(this, "activeSheet", oldSheet, to);
        fireSheetEvent(evt);
    }

    @Override
    protected void notifySheetPropertyChanged(Sheet sheet, String builtInName, Object oldValue, Object newValue) {
        CVSheetEvent evt = new CVSheetEvent(sheet, builtInName, oldValue, newValue);
        fireSheetEvent(evt);
    }

	/**
	 * @param listener
	 */
	public void addListener(LoadListener listener) {
		listeners.add(listener);
	}

	/**
	 * The views that follow the book's property changes (the active sheet, zoom, selection...).
	 */
	public void addListener(java.beans.PropertyChangeListener listener) {
		addPropertyChangeListener(listener);
	}

	/** The application of this document. */
	@Override
	public String getType() {
		return "calc";
	}

	public void setPendingFlag(boolean isPending) {
		// Only true marks the book modified; false clears the flag without undoing that mark.
		if (isPending) {
			modified = true;
		}

		pendingFlag = isPending;
	}

	public void flushPending() {
		releaseColBuffers();
		releaseRowBuffers();
	}

	public void setRecalcFlag(boolean b) {
		// The book is marked modified only while a pending state is on; after
		// setPendingFlag(false), setRecalcFlag(true) leaves modified as it was.
		if (pendingFlag) {
			modified = true;
		}
		recalcFlag = b;
	}

    @Override
    public void initContents() {
        super.initContents();
        // Must run before addListener(LoadListener) or any load callback, which all use this list.
        listeners = new ArrayList<>();
    }

    @Override
    public void rowBlockLoaded(int iSheetNumber, int iRowBlock) {
        // The raw list is cast, so an element that is not a LoadListener fails here with a
        // ClassCastException.
        for (LoadListener listener : (List<LoadListener>) listeners) {
            listener.rowBlockLoaded(iSheetNumber, iRowBlock);
        }
    }

	@Override
	public void bookLoaded() {
		for (LoadListener listener : (List<LoadListener>) listeners) {
			listener.bookLoaded();
		}
	}

	@Override
	public void aSheetLoaded(int idx) {
		for (LoadListener listener : (List<LoadListener>) listeners) {
			listener.aSheetLoaded(idx);
		}
	}

	public void finishLoading() {
		for (LoadListener listener : (List<LoadListener>) listeners) {
			// Every listener gets allLoaded once before the list is dropped.
			listener.allLoaded();
		}
		listeners = null;
	}

	/**
	 * 숨겨지지 않은 모든 시트가 선택되어 있으면 true를 반환한다.
	 */
	public boolean isAllSheetsHidden(){
		// Returns true when every visible sheet is selected, and also when there are no sheets or
		// all are hidden. It returns false at the first visible sheet that is not selected.
		boolean hidden = false;
		for(int i=0 ; i < getNumberOfSheets() ; i++){
			if(!getSheet(i).isHidden() && !getSheet(i).isSheetSelected()){
				return hidden;
			}
		}
		hidden = true;
		return hidden;
	}

	// ---- what the binary reader sets

	/** The first sheet tab shown in the tab bar. */
	public int firstVisibleTab;
	/** The largest tab index of the sheets. */
	public int maxTabIndex;
	private final com.tf.spreadsheet.doc.format.DxfManager dxfManager = new com.tf.spreadsheet.doc.format.DxfManager();
	private final ExternSheetIndexes externSheetIndexes = new ExternSheetIndexes();
	private final java.util.BitSet loadedSheets = new java.util.BitSet();
	private com.tf.spreadsheet.doc.format.FormatStrMgr sharedFormatStrMgr;

	/** The differential formats of the conditional formats. */
	public com.tf.spreadsheet.doc.format.DxfManager getDxfManager() {
		return dxfManager;
	}

	public ExternSheetIndexes getExternSheetIndexes() {
		return externSheetIndexes;
	}

	/** The reference (XTI) index of the book's sheets first..last, added when there is none. */
	public int mapExternSheet(int firstSheet, int lastSheet) {
		// Only a single-sheet reference is remembered per sheet. For example, mapExternSheet(3, 3)
		// records sheet 3, while mapExternSheet(1, 4) only returns its index.
		int index = getLocalXTIIndex(firstSheet, lastSheet);
		if (firstSheet == lastSheet) {
			externSheetIndexes.put(firstSheet, index);
		}
		return index;
	}

	/** Marks the sheet read (its cells may be shown). */
	public void markSheetLoaded(int sheetIndex) {
		// The BitSet grows as needed, and a negative index throws IndexOutOfBoundsException.
		loadedSheets.set(sheetIndex);
	}

	public boolean isSheetLoaded(int sheetIndex) {
		return loadedSheets.get(sheetIndex);
	}

	public void setSharedFormatStrMgr(com.tf.spreadsheet.doc.format.FormatStrMgr mgr) {
		sharedFormatStrMgr = mgr;
	}

	public com.tf.spreadsheet.doc.format.FormatStrMgr getSharedFormatStrMgr() {
		return sharedFormatStrMgr;
	}

	/** The reference indexes of the book's own sheets, by sheet. */
	public static class ExternSheetIndexes {
		private final java.util.HashMap<Integer, Integer> map = new java.util.HashMap<Integer, Integer>();

		public void put(int sheetIndex, int externIndex) {
			// A second put for the same sheet replaces the earlier index.
			map.put(sheetIndex, externIndex);
		}

		/** The reference index of the sheet, or -1. */
		public int getExternIndex(int sheetIndex) {
			Integer i = map.get(sheetIndex);
			// Returns -1 for a sheet that was never put, because a single-sheet mapping is the
			// only thing stored.
			return i == null ? -1 : i;
		}
	}

	/** Tells the listeners that the rows of the sheet up to the row can be shown. */
	public void requestLoad(int sheetIndex, int row) {
		// The row is passed on as the row block argument of rowBlockLoaded.
		if (listeners != null) {
			rowBlockLoaded(sheetIndex, row);
		}
	}
}
