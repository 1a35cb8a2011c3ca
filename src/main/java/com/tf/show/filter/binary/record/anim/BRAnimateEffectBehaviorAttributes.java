package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * An effect behavior (0xF136): which properties are given (bit 0 transition, 1 type, 2 progress, 3 runtime context) and the transition.
 */
public class BRAnimateEffectBehaviorAttributes extends BinaryAtom {

	public final BinaryField.SInt propertiesSet = new BinaryField.SInt();
	public final BinaryField.SInt transition = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { propertiesSet, transition };
	}
}
