package com.tf.cvcalc.doc;

/**
 * The filter columns bound to a range of a sheet (its autofilter or the data range of a chart).
 */
public interface ChartBinding {

	int getCount();

	AutoFilterColumn get(int index);
}
