package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A slide as the target of a behavior (0x2B01).
 */
public class BRSlideTarget extends BinaryAtom {

	public final BinaryField.SInt type = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { type };
	}
}
