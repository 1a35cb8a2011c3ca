package com.tf.spreadsheet.doc;

import com.tf.drawing.MSOColor;

import java.util.HashMap;
import java.util.Map;

/**
 * The colors a workbook's theme gives to color indexes (scheme colors), looked up before the
 * palette.
 */
public class ThemeColors {

	private final Map<Integer, MSOColor> colors = new HashMap<Integer, MSOColor>();

	public void setColor(int index, MSOColor color) {
		colors.put(index, color);
	}

	/** The color of the index, or null. */
	public MSOColor getColor(int index) {
		return colors.get(index);
	}

	public boolean isEmpty() {
		return colors.isEmpty();
	}

	/** The colors by index (this table). */
	public ThemeColors getEntries() {
		return this;
	}

	/** The colors by index (this table). */
	public ThemeColors getColorMap() {
		return this;
	}
}
