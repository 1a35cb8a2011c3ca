package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * The sequence data of a time node (0xF141): concurrency, next and previous action, and flags.
 */
public class BRSequenceAttributes extends BinaryAtom {

	public final BinaryField.Bool concurrent = new BinaryField.Bool();
	public final BinaryField.SInt nextAction = new BinaryField.SInt();
	public final BinaryField.SInt previousAction = new BinaryField.SInt();
	public final BinaryField.SInt flags = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { concurrent, nextAction, previousAction, new BinaryField.Skip(4), flags };
	}
}
