package com.tf.spreadsheet.filter;

/**
 * Reads the data of the current record of a binary workbook stream, little-endian, from the read
 * position on.
 */
public interface RecordReader {

	/** The read position in the record buffer (the record's data starts at 4). */
	int getPos();

	int readByte();

	int readShort();

	/** The unsigned short at an absolute position of the record buffer; the position does not move. */
	int readShort(int pos);

	int readInt();

	double readDouble();

	void skip(int count);

	/** A byte string with its one-byte length (code page text). */
	String readString();

	/** A byte string of len bytes (code page text). */
	String readString(int len);

	/** A string with its one-byte length and its option flags. */
	String readUnicode();

	/** A string of cch characters after its option flags. */
	String readUnicode(int cch);
}
