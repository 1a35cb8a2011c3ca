package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.OptAttribute;

import java.io.UnsupportedEncodingException;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * The property table of a shape: the header's instance is the number of properties, each 2 bytes
 * of id and flags (0x4000 a blip id, 0x8000 complex) and 4 bytes of value; the data of the complex
 * ones follows the table in order.
 */
public class MsofbtOPT extends MRecord {

	public int[] data;
	protected final DocumentSession session;
	private OptAttribute[] attrs = new OptAttribute[0];

	public MsofbtOPT(MHeader header, DocumentSession session) {
		super(header);
		this.session = session;
	}

	/** Reads the properties from the data. */
	public void setChildren() {
		int count = getRecordInstance();
		if (count * 6 > data.length) {
			count = data.length / 6;
		}
		attrs = new OptAttribute[count];
		int complexAt = count * 6;
		for (int i = 0; i < count; i++) {
			int at = i * 6;
			int id = data[at] | data[at + 1] << 8;
			OptAttribute a = new OptAttribute();
			a.id = a.propertyId = id & 0x3FFF;
			a.blipId = (id & 0x4000) != 0;
			a.complex = (id & 0x8000) != 0;
			a.value = (data[at + 2] | data[at + 3] << 8 | data[at + 4] << 16 | (long) data[at + 5] << 24) & 0xFFFFFFFFL;
			if (a.complex) {
				long size = a.value;
				if (isArray(a.propertyId) && complexAt + 6 <= data.length) {
					// an array's size may leave out its 6-byte header: then it is just the elements'
					int elements = data[complexAt] | data[complexAt + 1] << 8;
					int elementSize = data[complexAt + 4] | data[complexAt + 5] << 8;
					if ((long) elements * (elementSize == 0xFFF0 ? 4 : elementSize) == size) {
						size += 6;
					}
				}
				int length = (int) Math.min(size, Math.max(0, data.length - complexAt));
				int[] bytes = new int[length];
				System.arraycopy(data, complexAt, bytes, 0, length);
				complexAt += length;
				a.complexValue = toComplexValue(a.propertyId, bytes);
			}
			attrs[i] = a;
		}
	}

	/** Whether the complex property is an array (a 6-byte header of counts and element size). */
	private static boolean isArray(int id) {
		return id == 325 || id == 326 || id == 337 || id == 338 || (id >= 341 && id <= 345) || id == 407 || id == 899 || id == 928;
	}

	/** The data of a complex property as the properties of its kind are read. */
	protected Object toComplexValue(int id, int[] bytes) {
		switch (id) {
		case 192:
		case 197:
		case 896:
		case 897:
			return toText(bytes);
		case 325:
		case 407:
		case 899:
			return new MsoPointArray(bytes);
		case 326:
		case 343:
			return new MsoIntegerArray(bytes);
		case 390:
		case 453:
			return MsofbtBlip.fromBytes(bytes, session);
		case 937:
			// the shape's XML kept beside its records (a zip), read by its callers as bytes
			byte[] xml = new byte[bytes.length];
			for (int i = 0; i < xml.length; i++) {
				xml[i] = (byte) bytes[i];
			}
			return xml;
		default:
			return new MsoBytesArray(id, bytes);
		}
	}

	private static String toText(int[] bytes) {
		byte[] b = new byte[bytes.length];
		int end = 0;
		for (int i = 0; i + 1 < bytes.length; i += 2) {
			if (bytes[i] == 0 && bytes[i + 1] == 0) {
				break;
			}
			b[i] = (byte) bytes[i];
			b[i + 1] = (byte) bytes[i + 1];
			end = i + 2;
		}
		try {
			return new String(b, 0, end, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public OptAttribute[] getAttrArray() {
		return attrs;
	}

	/** The value of the property, or -1 when the table does not have it. */
	public long getAttrValue(long id) {
		for (OptAttribute a : attrs) {
			if (a.propertyId == id) {
				return a.value;
			}
		}
		return -1L;
	}

	/** The data of the complex property, or null. */
	public Object getComplexValue(int id) {
		for (OptAttribute a : attrs) {
			if (a.propertyId == id && a.complex) {
				return a.complexValue;
			}
		}
		return null;
	}

	/** Bytes as a binary of their own, for pictures held in a property. */
	static RoBinary toBinary(int[] bytes, int from, DocumentSession session) {
		byte[] b = new byte[Math.max(0, bytes.length - from)];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) bytes[from + i];
		}
		return RoBinary.createByteArrayBinary(b);
	}
}
