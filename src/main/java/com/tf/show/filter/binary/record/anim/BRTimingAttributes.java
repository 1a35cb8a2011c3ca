package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A time modifier of a time node (0xF129): its type (0 repeat count, 1 repeat duration, 2 speed, 3 accelerate, 4 decelerate, 5 auto-reverse) and value.
 */
public class BRTimingAttributes extends BinaryAtom {

	public final BinaryField.SInt type = new BinaryField.SInt();
	public final BinaryField.Float modifierValue = new BinaryField.Float();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { type, modifierValue };
	}
}
