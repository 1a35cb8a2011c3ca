package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Small helpers of the sheet model: a sheet's index in its book, cell types, general number text
 * and stacked (vertical) text.
 */
public final class SheetUtils {

	private SheetUtils() {
	}

	/** The index of the sheet in its workbook, or -1. */
	public static int getSheetIndex(Sheet sheet) {
		Workbook book = sheet == null ? null : sheet.getWorkbook();
		if (book == null) {
			return -1;
		}
		for (int i = 0; i < book.getNumberOfSheets(); i++) {
			if (book.getSheet(i) == sheet) {
				return i;
			}
		}
		return -1;
	}

	/** Whether the cell type holds a number (a constant or a formula's result). */
	public static boolean isNumericType(short type) {
		return type == CellValue.TYPE_NUMBER || type == CellValue.TYPE_FORMULA_NUMBER;
	}

	/** The text with a line break between its characters, for text stacked top to bottom. */
	public static String stackText(String text) {
		if (text == null || text.length() < 2) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(text.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * The number as the General format writes it as text: up to 15 significant digits, no
	 * trailing zeros, and the exponent form (1.5E+20, 1E-10) for very large or small values.
	 */
	public static String toGeneralString(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "#NUM!";
		}
		if (value == 0) {
			return "0";
		}
		BigDecimal bd = new BigDecimal(value).round(new MathContext(15, RoundingMode.HALF_UP)).stripTrailingZeros();
		int exponent = bd.precision() - bd.scale() - 1;
		if (exponent >= 15 || exponent < -9) {
			BigDecimal mantissa = bd.movePointLeft(exponent).stripTrailingZeros();
			String m = mantissa.toPlainString();
			StringBuilder sb = new StringBuilder(m);
			sb.append('E').append(exponent < 0 ? '-' : '+');
			int e = Math.abs(exponent);
			if (e < 10) {
				sb.append('0');
			}
			sb.append(e);
			return sb.toString();
		}
		return bd.toPlainString();
	}
}
