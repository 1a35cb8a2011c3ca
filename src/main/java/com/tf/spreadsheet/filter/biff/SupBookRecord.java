package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;

/**
 * A SUPBOOK record: the book itself, an add-in, or a linked book with its path and sheet names.
 */
public class SupBookRecord extends TableStyles {

	private CVSupBook supBook;

	public SupBookRecord(BiffRecordContext context) {
		super(context);
	}

	@Override
	public void parse() {
		BiffRecordContext c = getContext();
		int sheetCount = c.readShort();
		int cch = c.readShort();
		if (cch == 0x0401) {
			supBook = new CVSupBook(c.getBook(), true);
			supBook.setSheetCount(sheetCount);
		} else if (cch == 0x3A01) {
			supBook = new CVSupBook(c.getBook(), false);
			supBook.setAddIn(true);
		} else {
			supBook = new CVSupBook(c.getBook(), false);
			String path = c.readUnicode(cch);
			supBook.setFileName(new CVEncodedUnicodeString(decodePath(path), null, 0, 0));
			String[] names = new String[sheetCount];
			for (int i = 0; i < sheetCount; i++) {
				names[i] = c.readUnicode(c.readShort());
			}
			supBook.setSheetNames(names);
			supBook.setSheetCount(sheetCount);
		}
		c.getBook().getSupBookMgr().addSupBook(supBook);
	}

	/** The path of a link with its encoding marks (volume, directory steps) turned into separators. */
	static String decodePath(String path) {
		if (path == null || path.isEmpty()) {
			return path;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		if (path.charAt(0) == 0x01) {
			i = 1;
			if (path.length() > 1 && path.charAt(1) == '@') {
				sb.append("\\\\");
				i = 2;
			} else if (path.length() > 1) {
				sb.append(path.charAt(1)).append(":\\");
				i = 2;
			}
		}
		for (; i < path.length(); i++) {
			char ch = path.charAt(i);
			switch (ch) {
				case 0x02:
				case 0x03:
					sb.append('\\');
					break;
				case 0x04:
					sb.append("..\\");
					break;
				case 0x05:
					// a long volume name follows its length
					i++;
					break;
				case 0x06:
				case 0x07:
				case 0x08:
					break;
				default:
					sb.append(ch);
			}
		}
		return sb.toString();
	}

	public CVSupBook getSupBook() {
		return supBook;
	}
}
