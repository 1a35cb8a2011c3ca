package tfm.util;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVCellStyle;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.CellData;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatRecord;
import com.tf.thinkdroid.calc.view.CalcViewOptions;

/**
 * Helper methods for cell handling
 */
public class CellUtils {
	
	/**
	 * Decides and returns the maximum value of extent.
	 * @param cvSheet The sheet.
	 * @return The maximum value of extent.
	 */
	public static int maxExtent(CVCalcSheet cvSheet) {
		// Takes the larger of the two, so neither the data nor the view extent is cut off.
		return Math.max(cvSheet.getLastRowExtent(), cvSheet.getTopRow());
	}
	
	/**
	 * Decides and returns the maximum value of count.
	 * @param cvSheet The sheet.
	 * @return The maximum value of count.
	 */
	public static int maxCount(CVCalcSheet cvSheet) {
		return Math.max(cvSheet.getLastColumnExtent(), cvSheet.getLeftColumn());
	}
	
	/**
	 * Splits a String into Tokens by the given Char.
	 */
	public static String[] splitString(String str, char delimiter) {
		// find the delimiter
		int a = str.indexOf(delimiter);

		// there is none, simply return the whole string
		if (a < 0) {
			// With no delimiter the result is a one-element array holding the input. An empty
			// input gives one empty token.
			return new String[] { str };
		}

		// count number of delimiter
		int c = 0;
		// Counts the delimiters. Searching from one past each match avoids finding the same one
		// again. Example: "a,b," gives c = 2 and the tokens "a", "b" and "".
		do {
			c++;
			a++;

			a = str.indexOf(delimiter, a);
		} while (a >= 0);

		// create array
		String[] r = new String[c + 1];

		// copy tokens to array
		int l = 0;
		for (int i = 0; i < c; i++) {
			a = str.indexOf(delimiter, l);
			r[i] = str.substring(l, a);
			l = a + 1;
		}

		// last string could be empty, too.
		r[c] = str.substring(l);

		// return tokens
		return r;
	}
	
	/**
	 * Creates an identifier for the given column. The first column is A, the
	 * second is B, the 27th column is AA and so on.
	 */
	public static String columnName(int colIndex) {
		// this converts a number into a String similar to numeric formats.
		// so 0 becomes 'A', 1 becomes 'B', 24 becomes 'Y', 25 becomes 'Z',
		// 26 becomes 'AA' and so on.

		// build the string
		if (colIndex < 26) {
			// 65 is 'A', so 0 to 25 map to A to Z.
			return String.valueOf((char) (colIndex + 65));
		} else {
			char[] c;
			int a = colIndex;
			// 702 = 26 + 26 * 26, the first index that needs three letters. The offset from the
			// block start is written in base 26. Example: 27 - 26 = 1 gives "AB". 702 gives "AAA",
			// and three letters reach up to 18277 ("ZZZ").
			if (colIndex < 702) {
				c = new char[2];
				a -= 26;
			} else {
				c = new char[3];
				a -= 702;
			}
			for (int i = c.length - 1; i >= 0; i--) {
				c[i] = (char) (a % 26 + 65);
				a /= 26;
			}

			return new String(c);
		}
	}
	
	/**
	 * Resets the pane state of every sheet of the given book.
	 * @param book
	 */
	public static void resetColumns(CVCalcBook book) {
		// Every sheet of the book goes through resetPaneState.
		int sheetnum = book.getSheetCount();

		for (int i = 0; i < sheetnum; i++) {
			CVCalcSheet sheet = book.getSheet(i);
			
			resetPaneState(sheet);
		}
	}
	
	/**
	 * Checks if the style is visible on the screen.
	 * @param cvSheet The current sheet.
	 * @param xfIndex The index which indicates the style.
	 * @return Whether the style is visible.
	 */
	public static boolean isStyleVisible(CVCalcSheet cvSheet, short xfIndex) {
		// The format table entry is cast to FormatRecord. Visibility is judged from its code bytes
		// only.
		FormatRecord xf = (FormatRecord) cvSheet.getBook().getFormatTable().getFormat(xfIndex);
		return cvSheet.getBook().getFormatter().isVisibleFormat(xf.getCodeBytes());
	}
	
	/**
	 * Returns the format index of the cell, resolved through the table styles.
	 */
	public static int resolveCellFormatIndex(CVCalcSheet cvSheet, int row, int col) {
		short index = cvSheet.getCellFormatIndex(row, col);
		int style = cvSheet.getTableStyles().resolveFormatIndex(cvSheet.getBook(), cvSheet.getStyleContext(), row, col, index);
		
		// The ternary's type is short, so a differing table style index is narrowed to short
		// before being widened back to int.
		return (style == index) ? index : (short) style;
	}

	/**
	 * Returns the text of the value at the given position.
	 */
	public static String getCellText(CVCalcSheet cvSheet, int row, int col) {
		return cvSheet.getCellValue(row, col).getText(cvSheet.getBook());
	}

	/**
	 * Returns the cell format of the given cell, resolved through the table
	 * styles.
	 */
	public static CellFormat getCellFormatAt(CellData iSheet, CVCalcSheet cvSheet, CVCellStyle cvStyle, ColumnInfo cvCell,
		int row, int col, CalcViewOptions uiOptions) {

		// Table styles may replace the resolved index. Any replacement is narrowed to short.
		short xfIndex = cvSheet.resolveFormatIndex(col, row, cvStyle, cvCell, (CellValue) iSheet);
		// run table styles if necessary
		int tableXfIndex = cvSheet.getTableStyles().resolveFormatIndex(cvSheet.getBook(), uiOptions.getStyleContext(), col, row, xfIndex);
		xfIndex = (tableXfIndex == xfIndex) ? xfIndex : (short) tableXfIndex;
		// retrieve the format and return it
		return cvSheet.getCellFormatByIndex(xfIndex);
	}
	
	/**
	 * Returns the cell format for the given value, falling back to the style
	 * or the column format.
	 */
	public static CellFormat getCellFormat(CellData iSheet, CVCalcSheet cvSheet, CVCellStyle cvStyle, CVColInfoMgr cvColInfoMgr, int col) {
		short csiIndex = cvSheet.getCsiIndex(iSheet);

		// Zero means no cell index. The style's own format then wins over the column format.
		if (csiIndex == 0) {
			// if we haven't a valid CSI index use the one from the style
			// definition or if that isn't available the one of the column
			if (cvStyle.hasCellFormat()) {
				csiIndex = cvStyle.getCellFormatIndex();
			} else {
				csiIndex = cvColInfoMgr.getColumnFormatIndex(col);
			}
		}
		// retrieve the format and return it
		return cvSheet.getCellFormatByIndex(csiIndex);
	}
	
	/**
	 * Resets the split pane settings when neither split position applies.
	 * 
	 * @param cvSheet the current sheet.
	 */
	public static void resetPaneState(CVCalcSheet cvSheet) {
		
		// Only sheets where isPrintGridlines is true are examined. Other sheets keep their split
		// settings.
		if (cvSheet.isPrintGridlines()) {
			
			int scrollup = cvSheet.getScrollY();
			int scrolleft = cvSheet.getScrollX();
			
			// A side applies when its scroll position is positive, greater than the first column
			// or row, and not beyond the left column or top row.
			boolean showright = scrolleft > 0 && cvSheet.getDefaultRowFormat() < scrolleft && cvSheet.getColLeft() >= scrolleft;
			  
			boolean showbottom = scrollup > 0 && cvSheet.getFirstRow() < scrollup && cvSheet.getRowTop() >= scrollup;
			
			// The split flag, column and row are cleared only when neither side applies.
			if (!showright && !showbottom) { 
				cvSheet.setFrozen(false);
				cvSheet.setSplitX(0);
				cvSheet.setSplitY(0);
			}
		}
	}
	
	/**
	 * Checks the format flags of the given cell format against the special
	 * format masks.
	 */
	public static boolean isSpecialFormat(CellData iSheet, CellFormat cellFormat) {
		// Style-only formats never match, whatever their flags.
		if (cellFormat.isStyleOnly()) {
			return false;
		}

		int properties = cellFormat.getFlags();

		// This exact flag value matches for any cell. Other flags are only checked for formula
		// cells without alignment.
		if (properties == 268435456) {
			return true;
		}

		if (iSheet.isFormula() && !cellFormat.hasAlignment()) {
			return (properties & 0x3000000) != 0;
		}

		// if all else fails, return false
		return false;
	}
	
	/**
	 * Checks the format flags of the given cell format for a default format.
	 */
	public static boolean isDefaultFormat(CellData iSheet, CellFormat cellFormat) {
		if (cellFormat.isStyleOnly()) {
			return false;
		}

		int properties = cellFormat.getFlags();

		if (properties == 268435456) {
			return true;
		}

		if (iSheet.isFormula() && !cellFormat.hasAlignment()) {
			// Unlike isSpecialFormat, empty flags also count as default here.
			return properties == 0 || (properties & 0x1800000) != 0;
		}

		// if all else fails, return false
		return false;
	}
	
	/**
	 * Returns whether the value type is -1 or 0.
	 */
	public static boolean isDefaultState(CellData iSheet) {
		short state = iSheet.getValueType();

		return state == -1 || state == 0;
	}
	
}
