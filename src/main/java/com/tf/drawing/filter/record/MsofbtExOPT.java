package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

import office.docio.DocumentSession;

/**
 * The further property table of a shape (tertiary properties), read like the first.
 */
public class MsofbtExOPT extends MsofbtOPT {

	public MsofbtExOPT(MHeader header, DocumentSession session) {
		super(header, session);
	}
}
