package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * How a shape is built (0x2B03): build type, the shape's id and the group's id.
 */
public class BRBuildAttributes extends BinaryAtom {

	public final BinaryField.SInt buildType = new BinaryField.SInt();
	public final BinaryField.SInt tgtID = new BinaryField.SInt();
	public final BinaryField.SInt groupID = new BinaryField.SInt();
	public final BinaryField.SInt flags = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { buildType, tgtID, groupID, flags };
	}
}
