package com.tf.spreadsheet.filter;

/**
 * Maps the color indexes that drawings of a sheet name (a palette entry in the low byte, flags in
 * the high byte) to the index of the workbook's palette.
 */
public final class ColorIndexMapper {

	/** The palette entries: 0..63, then the system foreground (64) and background (65). */
	public static final int PALETTE_SIZE = 66;

	private ColorIndexMapper() {
	}

	public static byte toPaletteIndex(int colorIndex) {
		int index = colorIndex & 0xFFFF;
		if (index >= PALETTE_SIZE) {
			index = index & 0xFF;
			if (index >= PALETTE_SIZE) {
				index = 64;
			}
		}
		return (byte) index;
	}
}
