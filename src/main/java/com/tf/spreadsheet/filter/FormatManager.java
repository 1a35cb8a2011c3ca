package com.tf.spreadsheet.filter;

/**
 * Maps the format indexes and codes of a binary workbook to the book's: cell format (XF) indexes,
 * colors and text box alignments.
 */
public class FormatManager implements FormatMgr {

	/** The system colors of a binary file: window text and window background. */
	public static final int SYSTEM_FOREGROUND = 0x40;
	public static final int SYSTEM_BACKGROUND = 0x41;

	private final boolean biff7;
	private short[] xfMap;

	public FormatManager(boolean biff7) {
		this.biff7 = biff7;
	}

	@Override
	public boolean usesByteString() {
		return biff7;
	}

	@Override
	public byte toColorIndex(int colorIndex) {
		return toPaletteIndex((short) colorIndex);
	}

	/** The palette index of a color index: 0..63 as they are, the rest as the system colors. */
	public static byte toPaletteIndex(short colorIndex) {
		int i = colorIndex & 0xFFFF;
		if (i < 64) {
			return (byte) i;
		}
		if (i == SYSTEM_BACKGROUND) {
			return (byte) SYSTEM_BACKGROUND;
		}
		return (byte) SYSTEM_FOREGROUND;
	}

	@Override
	public boolean toBoolean(int flag) {
		return flag != 0;
	}

	/** Sets where the file's cell format indexes go in the book (identity when not set). */
	public void setXfMap(short[] map) {
		xfMap = map;
	}

	/** The book's cell format index of the file's XF index. */
	public short getRealXfIndex(short xfIndex) {
		if (xfMap != null && xfIndex >= 0 && xfIndex < xfMap.length) {
			return xfMap[xfIndex];
		}
		return xfIndex;
	}

	/** The horizontal alignment of a text box: 1 left, 2 center, 3 right, 4 justify, 7 distributed. */
	public int getHorizontalAlign(int code) {
		return code;
	}

	/** The vertical alignment of a text box: 1 top, 2 center, 3 bottom, 4 justify, 7 distributed. */
	public int getVerticalAlign(int code) {
		return code;
	}
}
