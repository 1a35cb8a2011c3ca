package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A scale behavior (0xF139): flags (bit 0 by, 1 from, 2 to, 3 zoom contents), by, from and to in percent, and whether contents zoom.
 */
public class BRAnimateScaleBehaviorAttributes extends BinaryAtom {

	public final BinaryField.SInt flags = new BinaryField.SInt();
	public final BinaryField.Float byX = new BinaryField.Float();
	public final BinaryField.Float byY = new BinaryField.Float();
	public final BinaryField.Float fromX = new BinaryField.Float();
	public final BinaryField.Float fromY = new BinaryField.Float();
	public final BinaryField.Float toX = new BinaryField.Float();
	public final BinaryField.Float toY = new BinaryField.Float();
	public final BinaryField.Bool zoomContents = new BinaryField.Bool();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { flags, byX, byY, fromX, fromY, toX, toY, zoomContents };
	}
}
