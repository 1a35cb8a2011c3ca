package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A record that places a shape: its bytes as the document format stores them.
 */
public class MsofbtAnchor extends MRecord {

	public byte[] m_anchor;

	public MsofbtAnchor(MHeader header) {
		super(header);
	}

	/** The little-endian 32-bit value at the offset of the anchor bytes. */
	public int getInt(int offset) {
		return m_anchor[offset] & 0xFF | (m_anchor[offset + 1] & 0xFF) << 8 | (m_anchor[offset + 2] & 0xFF) << 16
				| (m_anchor[offset + 3] & 0xFF) << 24;
	}
}
