package com.tf.cvcalc.doc;

/**
 * An object that a sheet's shape hosts, such as an embedded chart.
 */
public interface IHostObj extends Cloneable {

	Object clone();
}
