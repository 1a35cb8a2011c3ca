/*
 * Loading starts with doFilter, which gets the bytes from the context's binary (or, failing that,
 * its file) and turns them into text with decode. It then picks a separator from the first line
 * with guessDelimiter and splits the text with parse. Each non-empty field goes into sheet 0 as a
 * formatted number when putNumber accepts it, and as a string otherwise. decode replaces the
 * charset field with the name of the charset it used, so getCharset gives the real one only after
 * doFilter. A context must be set first, or readAll fails with "no input".
 */
package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.util.FloatSpreadsheetHandler;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterException;
import com.tf.spreadsheet.filter.SpreadsheetFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import office.docio.RoBinary;

/**
 * Reads a text file of values (comma, tab or semicolon separated, fields in double quotes where
 * they hold separators, quotes or line breaks) into one sheet. Text that reads as a number, a
 * percentage, an amount, a date or a time becomes a number with the matching format; anything
 * else stays text. The character set is the one given, else a byte order mark's, else UTF-8 when
 * the bytes are valid UTF-8, else the platform's.
 */
public class CsvLoader implements SpreadsheetFilter {

	private final CVCalcBook book;
	/**
	 * Given by the constructor or setCharset, and may be null; decode overwrites it with the
	 * charset actually used.
	 */
	private String charset;
	/**
	 * When null, readAll throws and sheetName returns null.
	 */
	private FileFilterContext context;
	/**
	 * Maps a number format index to the cell format index added to the book for it, so cells
	 * sharing a format reuse one entry.
	 */
	private final Map<Short, Short> formatXfs = new HashMap<Short, Short>();

	public CsvLoader(CVCalcBook book, String charset) {
		this.book = book;
		this.charset = charset;
	}

	@Override
	public void setFileFilterContext(FileFilterContext context) {
		this.context = context;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	/** The character set the text was read with. */
	public String getCharset() {
		return charset;
	}

	@Override
	public boolean doFilter() {
		byte[] bytes;
		try {
			bytes = readAll();
		} catch (IOException e) {
			// Read failures are reported as a FilterException with code 0 and the original
			// exception as cause.
			throw new FilterException(0, e.getMessage(), e);
		}
		String text = decode(bytes);
		char delimiter = guessDelimiter(text);
		List<List<String>> rows = parse(text, delimiter);
		book.prepareSheets(1);
		Sheet sheet = book.getSheet(0);
		String name = sheetName();
		if (name != null) {
			book.setSheetName(0, name);
		}
		FloatSpreadsheetHandler numbers = new FloatSpreadsheetHandler();
		// Rows and columns past the book's last index are dropped without notice; the bound is
		// inclusive because getMaxRow and getMaxColumn are compared as the last allowed index.
		for (int r = 0; r < rows.size() && r <= book.getMaxRow(); r++) {
			List<String> row = rows.get(r);
			for (int c = 0; c < row.size() && c <= book.getMaxColumn(); c++) {
				String field = row.get(c);
				// An empty field leaves the cell blank instead of storing an empty string.
				if (field.isEmpty()) {
					continue;
				}
				if (!putNumber(sheet, numbers, r, c, field)) {
					sheet.putString(r, c, new CVUnicodeString(field), (short) 0);
				}
			}
		}
		return true;
	}

	private boolean putNumber(Sheet sheet, FloatSpreadsheetHandler numbers, int r, int c, String field) {
		double value;
		try {
			// Any RuntimeException from parsing means the field is not a number, and the caller
			// stores it as text.
			value = numbers.parse(field);
		} catch (RuntimeException e) {
			return false;
		}
		short type = numbers.b();
		short numberFormat;
		// Percentages are scaled, so a parsed value of 25 is stored as 0.25 under format 9; a kind
		// not matched by a case keeps format 0, which xfFor maps to cell format 0.
		switch (type) {
			case FloatSpreadsheetHandler.TYPE_PERCENT:
				value = value / 100;
				numberFormat = 9;
				break;
			case FloatSpreadsheetHandler.TYPE_CURRENCY:
				numberFormat = 7;
				break;
			case FloatSpreadsheetHandler.TYPE_DATE:
				numberFormat = 14;
				break;
			case FloatSpreadsheetHandler.TYPE_TIME:
				numberFormat = 20;
				break;
			default:
				numberFormat = 0;
		}
		sheet.putNumber(r, c, value, xfFor(numberFormat));
		return true;
	}

	/** A cell format showing the number format (one per format). */
	private short xfFor(short numberFormat) {
		if (numberFormat == 0) {
			return 0;
		}
		// The first use of a format adds a CellFormat to the book and caches its index; later uses
		// of that format return the cached index.
		Short xf = formatXfs.get(numberFormat);
		if (xf == null) {
			CellFormat f = CellFormat.create();
			f.setFormatIndex(numberFormat);
			xf = (short) book.getCellFormats().add(f);
			formatXfs.put(numberFormat, xf);
		}
		return xf;
	}

	private String sheetName() {
		String name = context == null ? null : context.getFileName();
		if (name == null) {
			return null;
		}
		// Backslashes are turned into slashes so that both path styles lose their folders, e.g.
		// "C:\data\q1.sales.csv" becomes "q1.sales".
		name = name.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot, such as ".csv", whole.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// Names longer than 31 characters are cut to their first 31.
		return name.length() > 31 ? name.substring(0, 31) : name;
	}

	private byte[] readAll() throws IOException {
		// In-memory bytes take precedence over the file when the context has both.
		RoBinary binary = context == null ? null : context.getBytes();
		InputStream in;
		if (binary != null) {
			in = binary.createInputStream();
		} else if (context != null && context.getFile() != null) {
			in = new java.io.FileInputStream(context.getFile());
		} else {
			throw new IOException("no input");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The loop ends at end of stream, when read returns -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}

	/** The text of the bytes in the charset given, or the one the bytes show. */
	String decode(byte[] bytes) {
		// Counts the byte order mark bytes, which are left out of the decoded text.
		int skip = 0;
		Charset cs = null;
		// A byte order mark wins over the charset that was given.
		if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
			cs = StandardCharsets.UTF_8;
			skip = 3;
		} else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
			cs = StandardCharsets.UTF_16LE;
			skip = 2;
		} else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
			cs = StandardCharsets.UTF_16BE;
			skip = 2;
		}
		// A charset name that Java does not know is ignored, and the bytes are then tested as
		// UTF-8.
		if (cs == null && charset != null) {
			try {
				cs = Charset.forName(charset);
			} catch (RuntimeException e) {
				cs = null;
			}
		}
		if (cs == null) {
			try {
				// A strict trial decode that only tests whether the bytes are valid UTF-8; its
				// result is discarded.
				StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
						.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
				cs = StandardCharsets.UTF_8;
			} catch (CharacterCodingException e) {
				cs = Charset.defaultCharset();
			}
		}
		charset = cs.name();
		return new String(bytes, skip, bytes.length - skip, cs);
	}

	/** The separator of the first line: the most frequent of tab, semicolon and comma outside quotes. */
	static char guessDelimiter(String text) {
		int tabs = 0;
		int semis = 0;
		int commas = 0;
		boolean quoted = false;
		// Only the first line is counted; a quote toggles the quoted state, so separators and line
		// breaks inside quotes are not counted and do not end the line.
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '"') {
				quoted = !quoted;
			} else if (!quoted && (ch == '\n' || ch == '\r')) {
				break;
			} else if (!quoted) {
				if (ch == '\t') {
					tabs++;
				} else if (ch == ';') {
					semis++;
				} else if (ch == ',') {
					commas++;
				}
			}
		}
		// A tab wins ties when there is at least one tab, and a semicolon must outnumber commas;
		// e.g. "a;b,c;d" gives 2 semicolons against 1 comma, so ';'. A line with no separators
		// gives ','.
		if (tabs > 0 && tabs >= commas && tabs >= semis) {
			return '\t';
		}
		if (semis > commas) {
			return ';';
		}
		return ',';
	}

	/** The rows of the text and the fields of each. */
	static List<List<String>> parse(String text, char delimiter) {
		List<List<String>> rows = new ArrayList<List<String>>();
		List<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		// Records whether the current row has content, so that a last line without a line break is
		// still added.
		boolean any = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (quoted) {
				if (ch == '"') {
					// Inside quotes, a doubled quote stands for one literal quote; a single quote
					// closes the quoted part, and any characters after it join the same field.
					if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
						field.append('"');
						i++;
					} else {
						quoted = false;
					}
				} else {
					field.append(ch);
				}
			} else if (ch == '"' && field.length() == 0) {
				quoted = true;
				any = true;
			} else if (ch == delimiter) {
				row.add(field.toString());
				field.setLength(0);
				any = true;
			} else if (ch == '\r' || ch == '\n') {
				// CR LF counts as one line break, and a lone CR or LF also ends the row; an empty
				// line gives a row with one empty field.
				if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					i++;
				}
				row.add(field.toString());
				rows.add(row);
				row = new ArrayList<String>();
				field.setLength(0);
				any = false;
			} else {
				field.append(ch);
				any = true;
			}
		}
		// Text that ends with a line break adds no extra empty row.
		if (any || field.length() > 0) {
			row.add(field.toString());
			rows.add(row);
		}
		return rows;
	}

	@Override
	public List getUnSupportedList() {
		// A new empty list is returned on each call.
		return new ArrayList();
	}

	@Override
	public int getPreferredExportFilterID() {
		return 0;
	}
}
