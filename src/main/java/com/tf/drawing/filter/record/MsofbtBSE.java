package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

import office.docio.RoBinary;

/**
 * An entry of the blip store: the picture's types, id, size, references and, when the entry holds
 * it, the picture record.
 */
public class MsofbtBSE extends MRecord {

	public int btWin32;
	public int btMacOS;
	public byte[] rgbUid = new byte[16];
	public int tag;
	public long size;
	public long cRef;
	public long foDelay;
	public int usage;
	public int cbName;
	public int unused2;
	public int unused3;
	private MsofbtBlip blipData;

	public MsofbtBSE(MHeader header) {
		super(header);
	}

	public MsofbtBlip getBlipData() {
		return blipData;
	}

	public void setBlipData(MsofbtBlip blip) {
		blipData = blip;
	}

	public RoBinary getTFImageData() {
		return blipData != null ? blipData.getTFImageData() : null;
	}
}
