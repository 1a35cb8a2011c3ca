package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * How a behavior iterates (0xF140): interval, type (0 element, 1 word, 2 letter), direction, interval type (0 time, 1 percentage) and which are given.
 */
public class BRIterateData extends BinaryAtom {

	public final BinaryField.IntFloat interval = new BinaryField.IntFloat();
	public final BinaryField.SInt type = new BinaryField.SInt();
	public final BinaryField.SInt direction = new BinaryField.SInt();
	public final BinaryField.SInt intervalType = new BinaryField.SInt();
	public final BinaryField.SInt propertiesSet = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { interval, type, direction, intervalType, propertiesSet };
	}
}
