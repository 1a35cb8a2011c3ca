package com.tf.spreadsheet.filter.biff;

/**
 * A NAME record: a defined name of the book or of one sheet (a built-in name such as Print_Area is
 * given by its code), with its formula. The formula is converted when the name is registered, after
 * the links it may refer to are read.
 */
public class NameRecord extends TableStyles {

	/** The names of the built-in names by their code. */
	public static final String[] BUILTIN_NAMES = { "Consolidate_Area", "Auto_Open", "Auto_Close", "Extract",
			"Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate",
			"Auto_Deactivate", "Sheet_Title", "_FilterDatabase" };

	private int options;
	private String name;
	private int sheetIndex = -1;
	private byte[] rawFormula;
	private boolean builtin;

	public NameRecord(BiffRecordContext context) {
		super(context);
	}

	@Override
	public void parse() {
		BiffRecordContext c = getContext();
		options = c.readShort();
		c.readByte(); // keyboard shortcut
		int cch = c.readByte();
		int cce = c.readShort();
		c.readShort(); // reserved
		int itab = c.readShort();
		c.skip(4); // lengths of menu, description, help and status texts
		builtin = (options & 0x0020) != 0;
		if (c.isBiff7()) {
			name = c.readString(cch);
		} else {
			name = c.readUnicode(cch);
		}
		if (builtin && name.length() > 0) {
			int code = name.charAt(0);
			if (code >= 0 && code < BUILTIN_NAMES.length) {
				name = BUILTIN_NAMES[code];
			}
		}
		sheetIndex = itab - 1;
		int pos = c.getPos();
		int available = Math.max(0, cce);
		rawFormula = new byte[2 + available];
		rawFormula[0] = (byte) cce;
		rawFormula[1] = (byte) (cce >> 8);
		for (int i = 0; i < available; i++) {
			rawFormula[2 + i] = (byte) c.readByte();
		}
		if (c.getPos() < pos) {
			rawFormula = null;
		}
	}

	/** Converts the formula and adds the name to the book's names. */
	public void register() {
		BiffRecordContext c = getContext();
		byte[] formula = null;
		if (rawFormula != null && rawFormula.length > 2) {
			try {
				formula = c.getFormulaParser().parseBytesAt(rawFormula, 0, rawFormula.length);
			} catch (RuntimeException e) {
				formula = null;
			}
		}
		c.addName(name, formula, sheetIndex, options, formula == null);
	}

	public String getName() {
		return name;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public boolean isBuiltin() {
		return builtin;
	}
}
