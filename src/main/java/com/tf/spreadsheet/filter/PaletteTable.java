package com.tf.spreadsheet.filter;

/**
 * The palette entries a PALETTE record of a binary workbook sets, in the record's order: indexes
 * 8 to 63.
 */
public final class PaletteTable {

	public static final int[] PALETTE_INDEXES = new int[56];

	static {
		for (int i = 0; i < PALETTE_INDEXES.length; i++) {
			PALETTE_INDEXES[i] = 8 + i;
		}
	}

	private PaletteTable() {
	}
}
