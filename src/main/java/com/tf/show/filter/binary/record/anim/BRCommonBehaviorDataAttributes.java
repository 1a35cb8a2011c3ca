package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * The common data of a behavior (0xF133): which properties are given, additive, accumulate and transform type.
 */
public class BRCommonBehaviorDataAttributes extends BinaryAtom {

	public final BinaryField.SInt propertiesSet = new BinaryField.SInt();
	public final BinaryField.SInt additive = new BinaryField.SInt();
	public final BinaryField.SInt accumulate = new BinaryField.SInt();
	public final BinaryField.SInt transformType = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { propertiesSet, additive, accumulate, transformType };
	}
}
