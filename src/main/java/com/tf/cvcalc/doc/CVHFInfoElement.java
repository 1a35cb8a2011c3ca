package com.tf.cvcalc.doc;

import java.text.DateFormat;
import java.util.Date;

/**
 * One item of a header or footer part: a piece of text or a field (page number, page count, date,
 * time, file path, file name, sheet name), with the font it shows in.
 */
public class CVHFInfoElement implements Cloneable {

	/** A field of a header or footer. */
	public static final class Field {
		private final String code;

		private Field(String code) {
			this.code = code;
		}

		/** The code the field has in header text (&P, &N...). */
		public String getCode() {
			return code;
		}

		@Override
		public String toString() {
			return code;
		}
	}

	public static final Field PAGE_NUMBER = new Field("&P");
	public static final Field PAGE_COUNT = new Field("&N");
	public static final Field DATE = new Field("&D");
	public static final Field TIME = new Field("&T");
	public static final Field FILE_PATH = new Field("&Z");
	public static final Field FILE_NAME = new Field("&F");
	public static final Field SHEET_NAME = new Field("&A");

	private short fontId;
	private Object item;

	public CVHFInfoElement(short fontId, Object item) {
		this.fontId = fontId;
		this.item = item;
	}

	public short getFontId() {
		return fontId;
	}

	/** A text (String) or one of the fields. */
	public Object getItem() {
		return item;
	}

	public boolean isField() {
		return item instanceof Field;
	}

	@Override
	public Object clone() {
		return new CVHFInfoElement(fontId, item);
	}

	/**
	 * The element as the page setup shows it: a text as is, a field as its value where the book
	 * knows it (date, time, the active sheet's name, page 1 of 1) or as its code when forCode.
	 */
	public static String toDisplayString(CVCalcBook book, CVHFInfoElement element, boolean forCode) {
		if (element == null || element.item == null) {
			return "";
		}
		Object item = element.item;
		if (!(item instanceof Field)) {
			return item.toString();
		}
		if (forCode) {
			return ((Field) item).getCode();
		}
		if (item == PAGE_NUMBER || item == PAGE_COUNT) {
			return "1";
		}
		if (item == DATE) {
			return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
		}
		if (item == TIME) {
			return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
		}
		if (item == SHEET_NAME && book != null && book.getActiveSheet() != null) {
			return book.getActiveSheet().getName();
		}
		return ((Field) item).getCode();
	}
}
