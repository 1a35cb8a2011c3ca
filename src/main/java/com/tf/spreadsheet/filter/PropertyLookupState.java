package com.tf.spreadsheet.filter;

/**
 * Color lookups of a chart's drawing container in its workbook.
 */
public final class PropertyLookupState {

	private PropertyLookupState() {
	}

	/** The workbook palette index of a drawing color index. */
	public static byte toPaletteIndex(int colorIndex) {
		return ColorIndexMapper.toPaletteIndex(colorIndex);
	}
}
