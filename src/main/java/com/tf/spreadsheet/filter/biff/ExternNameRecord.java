package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVSupBook;

/**
 * An EXTERNNAME record: a name of a linked book, an add-in function, or an OLE/DDE link.
 */
public class ExternNameRecord extends TableStyles {

	private final CVSupBook supBook;
	private String oleName;
	private String name;

	public ExternNameRecord(BiffRecordContext context, CVSupBook supBook) {
		super(context);
		this.supBook = supBook;
	}

	@Override
	public void parse() {
		BiffRecordContext c = getContext();
		int flags = c.readShort();
		boolean ole = (flags & 0x0010) != 0;
		boolean dde = (flags & 0x0008) != 0 || (flags & 0x0002) != 0;
		if (c.isBiff7()) {
			c.skip(4);
			name = c.readString();
		} else {
			c.skip(4);
			int cch = c.readByte();
			name = c.readUnicode(cch);
		}
		supBook.addName(name);
		if (ole && !dde) {
			oleName = name;
		}
	}

	public String getName() {
		return name;
	}

	/** The name of the OLE object the name links to, or null. */
	public String getOleName() {
		return oleName;
	}
}
