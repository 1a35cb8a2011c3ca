package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * The time of an animation value (0xF143), in thousandths of the duration.
 */
public class BRTimeAnimateValue extends BinaryAtom {

	public final BinaryField.Long time = new BinaryField.Long();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { time };
	}
}
