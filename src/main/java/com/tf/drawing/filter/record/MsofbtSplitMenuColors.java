package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * The colours last chosen in the drawing menus.
 */
public class MsofbtSplitMenuColors extends MRecord {

	public long fillColor;
	public long lineColor;
	public long shadowColor;
	public long _3dColor;

	public MsofbtSplitMenuColors(MHeader header) {
		super(header);
	}
}
