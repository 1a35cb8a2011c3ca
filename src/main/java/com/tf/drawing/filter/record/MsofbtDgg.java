package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * The drawing group record: the largest shape id, and per id cluster its drawing and the ids used.
 */
public class MsofbtDgg extends MRecord {

	/** One cluster of 1024 shape ids. */
	public static class FIDCL {
		public int dgid;
		public int cspidCur;
	}

	public long spidMax;
	public long cidcl;
	public long cspSaved;
	public long cdgSaved;
	public FIDCL[] fidcl = new FIDCL[0];

	public MsofbtDgg(MHeader header) {
		super(header);
	}
}
