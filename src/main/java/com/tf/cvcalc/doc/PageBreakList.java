package com.tf.cvcalc.doc;

/**
 * The manual page breaks of a sheet in order.
 */
public interface PageBreakList extends PageBreakView {

	int getCount();

	CVPageBreak getBreak(int index);
}
