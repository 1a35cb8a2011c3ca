package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

import office.docio.DocumentSession;
import office.docio.OpaquePartialBinary;
import office.docio.RoBinary;

/**
 * A picture record (JPEG, PNG, DIB, TIFF): after its id (16 bytes, 32 with a second one) and a tag
 * byte comes the picture.
 */
public class MsofbtBlip extends MRecord {

	protected final DocumentSession session;
	protected RoBinary blipData;

	public MsofbtBlip(MHeader header, DocumentSession session) {
		super(header);
		this.session = session;
	}

	/** A blip whose record, header included, is held in the bytes; null when it is none. */
	static MsofbtBlip fromBytes(int[] bytes, DocumentSession session) {
		if (bytes.length < 8) {
			return null;
		}
		int verInstance = bytes[0] | bytes[1] << 8;
		int type = bytes[2] | bytes[3] << 8;
		long length = bytes.length - 8;
		MHeader header = new MHeader(verInstance, type, length);
		MsofbtBlip blip = type >= 0xF01A && type <= 0xF01C ? new MsofbtBlipMeta(header, session) : new MsofbtBlip(header, session);
		blip.blipData = MsofbtOPT.toBinary(bytes, 8, session);
		return blip;
	}

	public void importBlipData(RoBinary data) {
		blipData = data;
	}

	/** The bytes before the picture. */
	protected int getPrefixLength() {
		int uids = (getRecordInstance() & 1) != 0 ? 32 : 16;
		return uids + 1;
	}

	/** The picture itself, as its format stores it. */
	public RoBinary getMsImageData() {
		int prefix = getPrefixLength();
		return new OpaquePartialBinary(blipData, prefix, Math.max(0, blipData.getSize() - prefix));
	}

	public RoBinary getTFImageData() {
		return getMsImageData();
	}

	/** The format of the picture, as the image classes number them. */
	public int getTFImageType() {
		switch (getRecordType()) {
		case 0xF01A:
			return 7;
		case 0xF01B:
			return 2;
		case 0xF01C:
			return 10;
		case 0xF01D:
		case 0xF02A:
			return 1;
		case 0xF01E:
			return 4;
		case 0xF01F:
			return 3;
		case 0xF029:
			return 9;
		default:
			return -1;
		}
	}

	/** Gives the header the instance that marks the picture's format. */
	public void setInstance() {
		int instance;
		switch (getRecordType()) {
		case 0xF01A:
			instance = 0x3D4;
			break;
		case 0xF01B:
			instance = 0x216;
			break;
		case 0xF01C:
			instance = 0x542;
			break;
		case 0xF01D:
			instance = 0x46A;
			break;
		case 0xF01E:
			instance = 0x6E0;
			break;
		case 0xF029:
			instance = 0x6E4;
			break;
		case 0xF02A:
			instance = 0x6E2;
			break;
		default:
			instance = 0x7A8;
		}
		header.setVerInstance(instance << 4);
	}
}
