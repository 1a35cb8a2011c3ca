/*
 * Atom of a motion behavior's fields, with an int of flags, three x and y float pairs, and an int
 * origin; fields() gives the base these eight fields as one array.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A motion behavior (0xF137): flags, by, from and to points and the origin.
 */
public class BRAnimateMotionBehaviorAttributes extends BinaryAtom {

	public final BinaryField.SInt flags = new BinaryField.SInt();
	public final BinaryField.Float byX = new BinaryField.Float();
	public final BinaryField.Float byY = new BinaryField.Float();
	public final BinaryField.Float fromX = new BinaryField.Float();
	public final BinaryField.Float fromY = new BinaryField.Float();
	public final BinaryField.Float toX = new BinaryField.Float();
	public final BinaryField.Float toY = new BinaryField.Float();
	public final BinaryField.SInt origin = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		// The pairs sit x before y, in the order by, from, to, between the flags and the origin.
		return new BinaryField[] { flags, byX, byY, fromX, fromY, toX, toY, origin };
	}
}
