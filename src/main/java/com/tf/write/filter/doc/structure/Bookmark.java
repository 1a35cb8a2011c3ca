/*
 * Decodes a fixed 16-byte record at the given offset: an id, two ints, a one-byte flags value and
 * three trailing bytes. Only the id and the flags are exposed, and both stay zero until read runs.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * BKF
 */
public class Bookmark {



	private int bookmarkId;
	private int start;
	private int end;
	private short flags;
	private byte[] padding = new byte[3];



	/**
	 * @return Returns the flags.
	 */
	public short getFlags() {
		return flags;
	}



	public void read(ByteArrayReader reader, int offset)
	{
		bookmarkId = (int)reader.readUInt(offset);
		offset += 4;

		start = (int)reader.readInt(offset);
	    offset += 4;

	    end = (int)reader.readInt(offset);
	    offset += 4;

	    // Only one byte is read here, so flags holds 0 to 255 even though it is a short.
	    flags = (short) reader.readUByte(offset);
	    ++offset;

	    for (int i = 0; i < padding.length; ++i) {
	        padding[i] = (byte) reader.readUByte(offset);
	        ++offset;
	    }
	}

	public int getBookmarkId() {
		return bookmarkId;
	}


}
