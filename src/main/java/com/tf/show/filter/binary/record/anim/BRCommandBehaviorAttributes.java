package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A command behavior (0xF13B): which properties are used (bit 0 type, 1 command) and the command type.
 */
public class BRCommandBehaviorAttributes extends BinaryAtom {

	public final BinaryField.FlagSet propertiesUsed = new BinaryField.FlagSet();
	public final BinaryField.UInt commandType = new BinaryField.UInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { propertiesUsed, commandType };
	}
}
