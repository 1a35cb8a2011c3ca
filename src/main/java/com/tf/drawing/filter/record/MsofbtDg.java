package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A drawing record: the number of its shapes and the last shape id given.
 */
public class MsofbtDg extends MRecord {

	public long csp;
	public long spidCur;

	public MsofbtDg(MHeader header) {
		super(header);
	}
}
