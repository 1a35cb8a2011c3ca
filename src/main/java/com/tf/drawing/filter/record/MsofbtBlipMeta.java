package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

import office.docio.DocumentSession;

/**
 * A metafile picture record (EMF, WMF, PICT): after its id comes a 34-byte metafile header, then
 * the picture, compressed with deflate when it starts with 0x78.
 */
public class MsofbtBlipMeta extends MsofbtBlip {

	public MsofbtBlipMeta(MHeader header, DocumentSession session) {
		super(header, session);
	}

	@Override
	protected int getPrefixLength() {
		return ((getRecordInstance() & 1) != 0 ? 32 : 16) + 34;
	}
}
