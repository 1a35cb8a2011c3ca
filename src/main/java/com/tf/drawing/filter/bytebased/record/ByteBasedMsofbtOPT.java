package com.tf.drawing.filter.bytebased.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.record.MsofbtOPT;

import office.docio.DocumentSession;

/**
 * A property table whose data is handed over as one byte array, copied from the stream's source.
 */
public class ByteBasedMsofbtOPT extends MsofbtOPT {

	public ByteBasedMsofbtOPT(MHeader header, DocumentSession session) {
		super(header, session);
		data = new int[0];
	}

	public void setData(byte[] bytes) {
		data = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = bytes[i] & 0xFF;
		}
	}
}
