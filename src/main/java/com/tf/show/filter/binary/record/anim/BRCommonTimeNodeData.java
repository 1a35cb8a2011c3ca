package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * The data of a time node (0xF127): restart, node type, fill and duration; propertiesSet tells which are given (bit 0 fill, 1 restart, 3 node type, 4 duration).
 */
public class BRCommonTimeNodeData extends BinaryAtom {

	public final BinaryField.SInt restartType = new BinaryField.SInt();
	public final BinaryField.SInt nodeType = new BinaryField.SInt();
	public final BinaryField.SInt fillType = new BinaryField.SInt();
	public final BinaryField.Long duration = new BinaryField.Long();
	public final BinaryField.SInt propertiesSet = new BinaryField.SInt();

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { new BinaryField.Skip(4), restartType, nodeType, fillType, new BinaryField.Skip(8), duration, propertiesSet };
	}
}
