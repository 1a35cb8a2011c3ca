package tfm.event;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CellData;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.FormatRecord;

/**
 * This class is for reading a formula text from given format and some other informations. This class is not
 * thread-safe.
 */
public class FormulaTextReader {
	/**
	 * chars caches the formatted characters. parse() derives text and code from them once per
	 * setup.
	 */
	private char[] chars;
	private Book document;
	private Sheet context;
	private CellData sheet;
	private byte[] bytes;
	private boolean parsed;
	private boolean valid;
	private String text;
	private int code;

	private short formatIndex;

	/**
	 * Reads text from current information.
	 * 
	 * @return the formatted characters, or null
	 */
	private char[] loadChars() {
		// Errors and booleans are formatted by the sheet. Numbers use the date mode and the
		// sheet's format context. Everything else goes through formatValue.
		if (sheet.isError() || sheet.isBoolean()) {
			return context.formatCell(sheet, formatIndex);
		} else if (sheet.isNumber()) {
			return document.getFormatter().formatNumber(bytes, sheet.getNumber(), document.getOptions().getDateMode(), context.getFormatContext());
		} else {
			return document.getFormatter().formatValue(bytes, sheet.getValue(document), document.getOptions().getDateMode());
		}
	}

	private void parse() {
		// Characters supplied through reset() are used as they are, and loadChars() is skipped.
		if (chars == null) {
			chars = loadChars();
			// A null result is cached as null text and code 0, so later calls do not format again.
			if (chars == null) {
				text = null;
				code = 0;
				parsed = true;
				return;
			}
		}
		char[] _data = chars;
		StringBuilder builder = new StringBuilder();
		int _code = 0;

		for (int i = 0, size = _data.length; i < size; i++) {
			// '\uffff' introduces a control sequence that is not part of the text
			if (_data[i] == '\uffff') {
				i++;

				if (_data[i] == '_') {
					i++;
				} else if (_data[i] == 'c') {
					i++;
					_code = _data[i] << 16;

					i++;
					_code |= _data[i];
				} else if (_data[i] == '*') {
					i++;
				}
			} else {
				builder.append(_data[i]);
			}
		}

		text = builder.toString();
		code = _code;

		parsed = true;
	}

	/**
	 * Sets up this object.
	 * 
	 * @param doc
	 *            - The book.
	 * @param context
	 *            - The sheet used for formatting.
	 * @param iSheet
	 *            - The value to format.
	 * @param formatIndex
	 *            - The index of the format to use for resolving the bytes into characters.
	 */
	public void setup(Book doc, Sheet context, CellData iSheet, short formatIndex) {
		// Clearing chars and parsed makes the next getText() or getCode() format the new value.
		this.document = doc;
		this.context = context;
		this.parsed = false;
		this.chars = null;

		this.sheet = iSheet;
		this.formatIndex = formatIndex;
		FormatRecord format = (FormatRecord) doc.getFormatTable().getFormat(formatIndex);
		bytes = format.getCodeBytes();
		// Validity is computed eagerly here, unlike the text.
		valid = doc.getFormatter().isValidFormat(bytes);
	}

	/**
	 * Reset this object for using in other purposes.
	 * 
	 * @param nString
	 *            - The new text. Use null if it's not needed.
	 */
	public void reset(char[] nString) {
		document = null;
		sheet = null;
		bytes = null;
		parsed = false;
		valid = false;

		// A null argument keeps whatever characters are already cached. The array is cloned, so
		// later changes by the caller do not affect the text.
		if (nString != null) {
			chars = nString.clone();
		}
	}

	/**
	 * @return Whether the format bytes are valid.
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * The formula text to display.
	 * 
	 * @return The formula text to display.
	 */
	public String getText() {
		// Parsing is lazy and runs once until setup() or reset() is called.
		if (!parsed) {
			parse();
		}
		return text;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		if (!parsed) {
			parse();
		}
		return code;
	}

	/**
	 * @return whether the text shows the number in scientific form, such as "1.5E+10"
	 */
	public boolean isScientific() {
		final String t = getText();
		return t != null && (t.indexOf("E+") > 0 || t.indexOf("E-") > 0);
	}
}
