package tfm.chartxml;

import java.util.ArrayList;

/**
 * The current cell's state in the external book data parser.
 */
class CellState {

	/** Last row of data parsed */
	int endRow;

	/** First row of data in chunk */
	int startRow;

	/** The column this range starts on */
	int column;

	/** The values to use */
	ArrayList values;

	/** Index into the values */
	int valueIndex;

	/**
	 * The current value
	 */
	Object value;

	/** The type observed */
	int cellType;

	/** The context that owns this state */	
	final ExternalBookContext owner;
	
	/**
	 * Create the range memento.
	 */
	public CellState(ExternalBookContext parent) {
		owner = parent;
		reset();
	}

	/**
	 * Set up the structure to enable gathering information from scratch.
	 */
	void reset() {
		endRow = 0;
		// startRow starts high and endRow at 0 so the first cell's row replaces both through the
		// min and max checks in SheetCellHandler.
		startRow = 16384;
		column = 0;
		values = new ArrayList();
		valueIndex = 0;
		value = null;
		cellType = 0;
	}

	public int getEndRow() {
		return endRow;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getColumn() {
		return column;
	}
}
