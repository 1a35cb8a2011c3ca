package com.tf.cvcalc.doc;

/**
 * A manual page break: before row (or column) id, over the columns (or rows) start..end.
 */
public class CVPageBreak implements Cloneable {

	public int id;
	public int start;
	public int end;

	public CVPageBreak(int id, int start, int end) {
		this.id = id;
		this.start = start;
		this.end = end;
	}

	@Override
	public CVPageBreak clone() {
		return new CVPageBreak(id, start, end);
	}

	@Override
	public String toString() {
		return "CVPageBreak[" + id + " " + start + ".." + end + "]";
	}
}
