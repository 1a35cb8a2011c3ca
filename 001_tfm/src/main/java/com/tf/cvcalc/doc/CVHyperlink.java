package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A hyperlink of a range of cells: where it leads (an address, a place in the book or both), the
 * text it shows and its tip.
 */
public class CVHyperlink {

	public CVRange range;
	public String address;
	public String location;
	public String displayName;
	public String screenTip;

	public CVHyperlink(CVRange range) {
		this.range = range;
	}

	/** The target as one text: the address, then #location when it has one. */
	public String getTarget() {
		if (address == null) {
			return location;
		}
		return location == null ? address : address + "#" + location;
	}
}
