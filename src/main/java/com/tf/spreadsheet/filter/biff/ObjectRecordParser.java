package com.tf.spreadsheet.filter.biff;

/**
 * Reads the sub-records of an OBJ record: the macro a control runs and, for an embedded OLE
 * object, the name of its storage.
 */
public class ObjectRecordParser {

	private static final int FT_MACRO = 0x0004;
	private static final int FT_PICTURE_FORMULA = 0x0009;
	private static final int FT_END = 0x0000;

	private String oleName;
	private byte[] macroFormula;

	public ObjectRecordParser(byte[] data, BiffFormulaParser parser) {
		int pos = 0;
		while (data != null && pos + 4 <= data.length) {
			int ft = u16(data, pos);
			int cb = u16(data, pos + 2);
			int start = pos + 4;
			if (ft == FT_END) {
				break;
			}
			int end = Math.min(data.length, start + cb);
			if (ft == FT_MACRO && cb > 6) {
				macroFormula = java.util.Arrays.copyOfRange(data, start, end);
			} else if (ft == FT_PICTURE_FORMULA && cb > 6) {
				oleName = readOleName(data, start, end);
			}
			if (ft == 0x0015) {
				// the common object data has a fixed size
				cb = 18;
			}
			pos = start + cb;
		}
	}

	/** The storage name of an embedded object: "MBD" and 8 hex digits of its id. */
	private static String readOleName(byte[] data, int start, int end) {
		int cce = u16(data, start);
		int p = start + 2 + 4;
		if (p + 5 > end) {
			return null;
		}
		int ptg = data[p] & 0xFF;
		if (ptg != 0x02) {
			// the formula does not name a stream: the id follows the formula
			int after = start + 2 + cce;
			if (after + 4 <= end) {
				return String.format("%08X", u32(data, after));
			}
			return null;
		}
		int after = start + 2 + cce;
		if (after + 4 <= end) {
			return String.format("%08X", u32(data, after));
		}
		return null;
	}

	private static int u16(byte[] d, int p) {
		return (d[p] & 0xFF) | ((d[p + 1] & 0xFF) << 8);
	}

	private static int u32(byte[] d, int p) {
		return u16(d, p) | (u16(d, p + 2) << 16);
	}

	public String getOleName() {
		return oleName;
	}

	public boolean hasMacroFormula() {
		return macroFormula != null;
	}

	public byte[] getMacroFormula() {
		return macroFormula;
	}
}
