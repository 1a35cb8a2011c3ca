package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The anchor that the document format gives a top-level shape.
 */
public class MsofbtClientAnchor extends MsofbtAnchor {

	public MsofbtClientAnchor(MHeader header) {
		super(header);
	}
}
