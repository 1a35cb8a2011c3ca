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

	/** Whether the address leads outside the book's folder (a URL or mail address). */
	public boolean external;
	/** Whether a file address is an absolute path. */
	public boolean absolute;
	private final java.util.ArrayList<String> pathParts = new java.util.ArrayList<String>();

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDisplayText(String text) {
		this.displayName = text;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** A file address. */
	public void setFilePath(String path) {
		this.address = path;
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	/** Part i of a file address's path (0 the path as written). */
	public void setPathPart(int i, String part) {
		while (pathParts.size() <= i) {
			pathParts.add(null);
		}
		pathParts.set(i, part);
	}

	public String getPathPart(int i) {
		return i < pathParts.size() ? pathParts.get(i) : null;
	}
}
