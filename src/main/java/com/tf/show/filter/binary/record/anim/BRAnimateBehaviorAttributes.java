/*
 * Atom of three signed ints for an animate behavior; fields() hands them to the BinaryAtom base as
 * one array, in declaration order.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * An animate behavior (0xF134): calculation mode, flags and value type.
 */
public class BRAnimateBehaviorAttributes extends BinaryAtom {

	public final BinaryField.SInt calculationMode = new BinaryField.SInt();
	public final BinaryField.SInt flags = new BinaryField.SInt();
	public final BinaryField.SInt valueType = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		// A fresh array is built on each call.
		return new BinaryField[] { calculationMode, flags, valueType };
	}
}
