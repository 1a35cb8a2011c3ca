package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * The shape a behavior or condition targets (0x2AFB): target type (0 shape, 1 text range, 2 paragraphs, 8 sound), reference type, shape id and the range.
 */
public class BRShapeTarget extends BinaryAtom {

	public final BinaryField.SInt type = new BinaryField.SInt();
	public final BinaryField.SInt refType = new BinaryField.SInt();
	public final BinaryField.UInt shapeID = new BinaryField.UInt();
	public final BinaryField.SInt data0 = new BinaryField.SInt();
	public final BinaryField.SInt data1 = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { type, refType, shapeID, data0, data1 };
	}
}
