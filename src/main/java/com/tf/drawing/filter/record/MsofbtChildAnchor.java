package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The rectangle of a child in its group's coordinates (left, top, right, bottom).
 */
public class MsofbtChildAnchor extends MsofbtAnchor {

	public MsofbtChildAnchor(MHeader header) {
		super(header);
	}
}
