package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A rotation behavior (0xF138): flags (bit 0 by, 1 from, 2 to, 3 direction), by, from and to in degrees, and the direction.
 */
public class BRAnimateRotationBehaviorAttributes extends BinaryAtom {

	public final BinaryField.SInt flags = new BinaryField.SInt();
	public final BinaryField.Float by = new BinaryField.Float();
	public final BinaryField.Float from = new BinaryField.Float();
	public final BinaryField.Float to = new BinaryField.Float();
	public final BinaryField.SInt direction = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { flags, by, from, to, direction };
	}
}
