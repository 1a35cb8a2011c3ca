/*
 * Atom of paragraph build settings, with a signed build type, an unsigned level, four single-byte
 * switches and a long delay, which fields() returns as one array for the BinaryAtom base.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * How the paragraphs of a shape are built (0x2B09): build type, level and whether the background animates.
 */
public class BRBuildParagraphAttributes extends BinaryAtom {

	public final BinaryField.SInt buildType = new BinaryField.SInt();
	public final BinaryField.UInt buildLevel = new BinaryField.UInt();
	public final BinaryField.Byte animateBackground = new BinaryField.Byte();
	public final BinaryField.Byte reverse = new BinaryField.Byte();
	public final BinaryField.Byte userSetAnimateBackground = new BinaryField.Byte();
	public final BinaryField.Byte automatic = new BinaryField.Byte();
	public final BinaryField.Long delay = new BinaryField.Long();

	@Override
	protected BinaryField[] fields() {
		// Lists all seven fields in declaration order and builds a new array on each call.
		return new BinaryField[] { buildType, buildLevel, animateBackground, reverse, userSetAnimateBackground, automatic, delay };
	}
}
