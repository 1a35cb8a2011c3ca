package com.tf.cvcalc.doc;

/**
 * A shape of a sheet other than a chart: an auto shape, a picture, a text box.
 */
public class CVShape extends ClipartShape implements OrderedShape {

	@Override
	public void setZOrder(int zOrder) {
		setIntProperty(Z_KEY, zOrder);
	}

	@Override
	public int getZOrder() {
		return getIntProperty(Z_KEY);
	}
}
