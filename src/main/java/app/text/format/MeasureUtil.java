package app.text.format;

import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.RowPropertiesLookup;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TablePropertiesLookup;
import com.tf.write.model.struct.TableGrid;
import com.tf.write.model.struct.TableStyleOverrides;

/**
 * Computes table cell positions and band information of {@link ModelElement} for measuring or hit testing.
 */
public class MeasureUtil {

	/**
	 * Get cell width of ModelElement
	 * @param cell
	 * @return width of the cell
	 */
	public static int getCellWidth(ModelElement cell) {
		// The parent is the row and the grandparent is the table. The width is the sum of the grid
		// columns the cell spans, e.g. start 1, span 2, widths {100,200,300} gives 500.
		TableGrid grid = TablePropertiesLookup.getTableProperties(cell.getParent().getParent()).getGrid();
		int startIndex = getColumnIndex(cell);
		int endIndex = startIndex + CellPropertiesLookup.getGridSpan(cell);
		int width = 0;
		for(int i = startIndex; i < endIndex; i++) {
			width += grid.getColumnWidth(i);
		}
		return width;
	}
	/**
	 * Find the cell of row which starts at the given column index.
	 * @param row
	 * @param index
	 * @return the matching cell, or null
	 */
	public static ModelElement findCellByIndex(ModelElement row, int index) {
		ModelElement element = null;
		// Only a cell whose starting column equals index matches. A cell spanning across index
		// from an earlier column gives null.
		for(int i = 0; i < row.getChildCount(); i++) {
			if(index == getColumnIndex(row.getChild(i))) {
				element = row.getChild(i);
				break;
			}
		}
		return element;
	}
	/**
	 * Get column index of cell in row.
	 * @param cell
	 * @return
	 */
	public static int getColumnIndex(ModelElement cell) {
		ModelElement row = cell.getParent();
		int cellIndex = row.indexOf(cell.getId());
		// Counting starts after the row's gridBefore columns and adds each preceding cell's span,
		// e.g. gridBefore 1 and preceding spans 2 and 1 give 4.
		int startCell = RowPropertiesLookup.getGridBefore(row);
		for(int i = 0; i < cellIndex; i++) {
			startCell += CellPropertiesLookup.getGridSpan(row.getChild(i));
		}
		return startCell;
	}
	/**
	 * Get left offset of ModelElement cell.
	 * @param cell
	 * @return left side offset.
	 */
	public static int getLeftOffset(ModelElement cell) {
		TableGrid grid = TablePropertiesLookup.getTableProperties(cell.getParent().getParent()).getGrid();
		int index = getColumnIndex(cell);
		int offset = 0;
		// Sums the widths of all grid columns left of the cell's start column. Column 0 gives 0.
		for(int i = 0; i < index; i++) {
			offset += grid.getColumnWidth(i);
		}
		return offset;
	}
	/**
	 * Get rowspan of vertical merged cell.
	 * @param cell
	 * @return merged count
	 */
	public static int getVerticalMergeCount(ModelElement cell) {
		// The count includes the cell itself. Cells with no vertical merge return 1.
		int count = 1;
		CellMerge vMerge = CellPropertiesLookup.getVerticalMerge(cell);

		if(CellMerge.Continue == vMerge) {
		}
		if(vMerge != CellMerge.None) {
			int columnIndex = getColumnIndex(cell);
			ModelElement table = cell.getParent().getParent();
			int curRowIndex = table.indexOf(cell.getParent().getId());
			// Counts following rows whose cell at the same starting column is marked Continue,
			// stopping at the first row without one.
			for(int i = curRowIndex + 1; i < table.getChildCount(); i++) {
				ModelElement row = table.getChild(i);
				ModelElement curCell = findCellByIndex(row, columnIndex);
				if(curCell == null) {
					break;
				}
				if(CellMerge.Continue == CellPropertiesLookup.getVerticalMerge(curCell)) {
					count++;
				} else {
					break;
				}
			}
		}
		return count;
	}

	public static boolean isTopLeftCell(ModelElement cell) {
		ModelElement row = cell.getParent();
		return row.getParent().getChild(0) == row && row.getChild(0) == cell;
	}
	public static boolean isTopRightCell(ModelElement cell) {
		ModelElement row = cell.getParent();
		// As in isLastColumn, the last cell is taken as the row's second-to-last child.
		return row.getParent().getChild(0) == row && row.getChild(row.getChildCount() - 2) == cell;
	}
	public static boolean isBottomLeftCell(ModelElement cell) {
		ModelElement row = cell.getParent();
		ModelElement table = row.getParent();
		return table.getChild(table.getChildCount() - 1) == row && row.getChild(0) == cell;
	}
	public static boolean isBottomRightCell(ModelElement cell) {
		ModelElement row = cell.getParent();
		ModelElement table = row.getParent();
		return table.getChild(table.getChildCount() - 1) == row && row.getChild(row.getChildCount() - 2) == cell;
	}
	public static boolean isFirstRow(ModelElement cell) {
		ModelElement row = cell.getParent();
		return row.getParent().getChild(0) == row;
	}
	public static boolean isLastRow(ModelElement cell) {
		ModelElement row = cell.getParent();
		ModelElement table = row.getParent();
		return table.getChild(table.getChildCount() - 1) == row;
	}
	public static boolean isFirstColumn(ModelElement cell) {
		return cell.getParent().getChild(0) == cell;
	}
	/**
	 * The last column is the second-to-last child of the row, so the row's final child never
	 * counts as the last column.
	 */
	public static boolean isLastColumn(ModelElement cell) {
		ModelElement row = cell.getParent();
		return row.getChild(row.getChildCount() - 2) == cell;
	}
	public static boolean isOddRowBand(ModelElement cell) {
		return getRowBandIndex(cell) == 1;
	}
	public static boolean isEvenRowBand(ModelElement cell) {
		return getRowBandIndex(cell) == 2;
	}
	public static boolean isOddColumnBand(ModelElement cell) {
		return getColumnBandIndex(cell) == 1;
	}
	public static boolean isEvenColumnBand(ModelElement cell) {
		return getColumnBandIndex(cell) == 2;
	}
	/**
	 * Returns 0 for no band, 1 for odd and 2 for even. First and last rows get 0 when the matching
	 * override 1 or 2 exists.
	 */
	private static int getRowBandIndex(ModelElement cell) {
		ModelElement table = cell.getParent().getParent();
		TableStyle tableStyle = TablePropertiesLookup.getTableStyle(table);
		TableStyleOverrides override = tableStyle != null ? tableStyle.getOverrides() : null;
		int index = 0;
		//if current row is first or last, dont have band format.
		if(override != null
			&&((isFirstRow(cell) && override.getOverride(1) != null)
			|| (isLastRow(cell) && override.getOverride(2) != null))) {}
		else {
			index = table.indexOf(cell.getParent().getId());
			// With override 1 present the position is shifted down one, so banding restarts after
			// that row. E.g. band size 2 and position 3 give 2/2=1, an even band.
			if(override != null && override.getOverride(1) != null) {
				index--;
			}
			if((index / TablePropertiesLookup.getRowBandSize(table)) % 2 == 0) {
				index = 1;
			} else {
				index = 2;
			}
		}
		return index;
	}
	/**
	 * Same scheme as rows, using overrides 3 and 4. The position is the child index, not the grid
	 * column, so spans are ignored.
	 */
	private static int getColumnBandIndex(ModelElement cell) {
		ModelElement row = cell.getParent();
		ModelElement table = row.getParent();
		TableStyle tableStyle = TablePropertiesLookup.getTableStyle(table);
		TableStyleOverrides override = tableStyle != null ? tableStyle.getOverrides() : null;
		int index = 0;
		//if current cell's column is first or last, dont have band format.
		if(override != null
			&& ((isFirstColumn(cell) && override.getOverride(3) != null)
			|| (isLastColumn(cell) && override.getOverride(4) != null))) {}
		else {
			index = row.indexOf(cell.getId());
			if(override != null && override.getOverride(3) != null) {
				index--;
			}
			if((index / TablePropertiesLookup.getColumnBandSize(table)) % 2 == 0) {
				index = 1;
			} else {
				index = 2;
			}
		}
		return index;
	}

	/** The first cell of a vertical band is the first column's cell. */
	public static boolean isBandStartCell(ModelElement cell) {
		return isFirstColumn(cell);
	}

	public static boolean isBandEndCell(ModelElement cell) {
		return isLastColumn(cell);
	}

	public static boolean isFirstColumnCell(ModelElement cell) {
		return isFirstColumn(cell);
	}

	public static boolean isLastColumnCell(ModelElement cell) {
		return isLastColumn(cell);
	}

	/** The x of a cell in its row. */
	public static int getIndent(ModelElement cell) {
		return getLeftOffset(cell);
	}

	/** The grid column a cell starts in. */
	public static int getStartColumn(ModelElement cell) {
		return getColumnIndex(cell);
	}

	/** How many rows a cell covers, itself included. */
	public static int getRowSpan(ModelElement cell) {
		return getVerticalMergeCount(cell);
	}

	/** The width a cell takes in its row. */
	public static int getCellExtent(ModelElement cell) {
		return getCellWidth(cell);
	}

	/** The x of a cell in its row. */
	public static int getCellInset(ModelElement cell) {
		return getLeftOffset(cell);
	}
}
