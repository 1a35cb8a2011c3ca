package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A time condition (0xF128): the trigger object's type, the event, the trigger node's id and the delay in milliseconds.
 */
public class BRTimeConditionAttributes extends BinaryAtom {

	public final BinaryField.SInt type = new BinaryField.SInt();
	public final BinaryField.SInt event = new BinaryField.SInt();
	public final BinaryField.SInt triggerNode = new BinaryField.SInt();
	public final BinaryField.Long delay = new BinaryField.Long();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { type, event, triggerNode, delay };
	}
}
