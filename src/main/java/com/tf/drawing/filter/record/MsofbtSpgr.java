package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The coordinate space of a group (left, top, right, bottom).
 */
public class MsofbtSpgr extends MsofbtAnchor {

	public MsofbtSpgr(MHeader header) {
		super(header);
	}
}
