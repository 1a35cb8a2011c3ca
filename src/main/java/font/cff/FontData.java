/*
 * Holds a font's bytes in memory and reads big-endian signed and unsigned integers, single bytes
 * and byte strings at positions relative to offset, throwing EndOfDataException when a read would
 * pass limit. Subclasses supply loadGlyph and fill the public glyph tables, and readFile loads a
 * whole file into a byte array for the constructor.
 */
package font.cff;

import android.graphics.Path;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FontData {
	public String[] glyphNames;
	public boolean[] glyphLoaded;
	public Path[] glyphPaths;
	public float unitsPerEm;
	public int glyphCount;
	public int[] glyphIndexMap;
	public int ascent;
	public int descent;

	public byte[] data;
	protected int offset;
	/**
	 * Reads check positions against limit, which the constructor sets to length rather than
	 * data.length.
	 */
	protected int limit;


	protected FontData(byte[] data,int length)
	{
		this.data = data;
		this.limit=length;
		this.offset=0;
	}


	/**
	 * Returns the whole file as one array, or null if it cannot be opened or read; the file is
	 * closed after both a successful read and a read failure.
	 */
	static byte[] readFile(String filename)
	{
		RandomAccessFile raf;
		byte[] b;

		try {
			raf = new RandomAccessFile(filename, "r");
		} catch (FileNotFoundException e) {
		    return null;
		}

		try {
		    b = new byte[(int)raf.length()];
		    raf.readFully(b);
		    raf.close();
		} catch (IOException e) {
		    try { raf.close(); } catch (IOException e2) { }
		    return null;
		}

		return b;
	}


	/**
	 * Combines the bytes in big-endian order, so bytes 0x01 0x02 at off with bytes set to 2 give
	 * 258.
	 */
	int readUnsigned(int off,int bytes) throws EndOfDataException
	{
		int v;
		int x;;

		if (off < 0 || off + bytes > limit)
			throw new EndOfDataException();
	
		v = 0;

		for(x = 0; x < bytes; x++)
			v = (v << 8) + (((int)(data[offset + off + x]))&0xFF);

		return v;
	}

	/** Builds the outline of glyph g in glyphPaths if it is not there yet. */
	public abstract void loadGlyph(int g);

        public void seek(int where)
	{
	}


	int readByte(int where) throws EndOfDataException
	{
		int v;

		if (where < 0 || where >= limit)
			throw new EndOfDataException();
		v = ((int)(data[offset + where])) & 0xFF;
		// Sign-extends the byte, so 0xFF reads as -1 here while readUnsignedByte gives 255.
		if ((v & 0x80) != 0)
			return v | 0xFFFFFF00;
		else
			return v;
	}


	String readString(int where,int length) throws EndOfDataException
	{
		StringBuffer buf;
		int x;

		if (where < 0 || where + length > limit)
			throw new EndOfDataException();

		buf = new StringBuffer();

		// Each byte becomes the char with the same code, from 0 to 255.
		for(x = 0; x < length; x++)
			buf.append((char)(((int)(data[offset + where+x])) & 0xFF));

		return buf.toString();
	}


	int readUnsignedByte(int where) throws EndOfDataException
	{
		if (where < 0 || where >= limit)
			throw new EndOfDataException();
		return ((int)(data[offset + where])) & 0xFF;
	}


	void checkRange(int where,int size) throws EndOfDataException
	{
		// The where + size < where test rejects sums that wrap past the int maximum.
		if (where < 0 || where + size < where || where + size > limit)
			throw new EndOfDataException();
	}


	char readChar(int where) throws EndOfDataException
	{
		if (where < 0 || where >= limit)
			throw new EndOfDataException();
		return (char)(((int)(data[offset + where])) & 0xFF);
	}


	int readShort(int where) throws EndOfDataException
	{
		int v;

		if (where < 0 || where + 1 >= limit)
			throw new EndOfDataException();
		v = (((int)(data[offset + where])) & 0xFF) << 8;
		v |= (((int)(data[offset + where + 1])) & 0xFF);
		// Bytes 0xFF 0xFE give -2 here and 65534 from readUnsignedShort.
		if ((v & 0x8000) != 0)
			return v | 0XFFFF0000;
		else
			return v;
	}


	int readUnsignedShort(int where) throws EndOfDataException
	{
		int v;

		if (where < 0 || where + 1 >= limit)
			throw new EndOfDataException();
		v = (((int)(data[offset + where])) & 0xFF) << 8;
		v |= (((int)(data[offset + where + 1])) & 0xFF);
		return v;
	}


	int readInt(int where) throws EndOfDataException
	{
		int v;

		// All four bytes fill the int, so values with the top bit set come back negative.
		if (where < 0 || where + 3 >= limit)
			throw new EndOfDataException();
		v = (((int)(data[offset + where])) & 0xFF) << 8;
		v |= (((int)(data[offset + where + 1])) & 0xFF);
		v <<= 8;
		v |= (((int)(data[offset + where + 2])) & 0xFF);
		v <<= 8;
		v |= (((int)(data[offset + where + 3])) & 0xFF);
		return v;
	}


}
