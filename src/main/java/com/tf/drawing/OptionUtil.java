package com.tf.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;

/**
 * Values of a shape's property table.
 */
public class OptionUtil {

	/** The property that holds a shape's flag word in the further (tertiary) table. */
	static final int FLAG_PROPERTY = 0x03BF;

	/** The shape's flag value; -1 when the table does not give it. */
	public static int getFlagValue(MsofbtOPT opt) {
		return opt == null ? -1 : (int) opt.getAttrValue(FLAG_PROPERTY);
	}
}
