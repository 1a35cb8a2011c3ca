package com.tf.spreadsheet.filter.biff;

import app.model.ShortTriple;

import com.tf.spreadsheet.doc.CVUnicodeString;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads the records of a binary workbook stream one at a time. The current record sits in m_bBuf:
 * its type and length in the first 4 bytes, its data from offset 4; m_nOffset is the read position
 * in that buffer. When the stream is encrypted, m_decryptSource holds the decrypted stream and the
 * data are taken from it at the same stream position.
 */
public abstract class RecordReader implements BiffRecordContext, BiffInputStream {

	/** The CONTINUE record that carries on a record longer than the limit. */
	public static final int CONTINUE = 0x003C;

	protected InputStream m_istream;
	protected byte[] m_decryptSource;
	protected byte[] m_bBuf = new byte[8228];
	protected int m_nRecordType;
	protected int m_nRecordLength;
	protected int m_nOffset;
	/** The stream position of the current record's header. */
	protected long m_nRecordPos;
	private long streamPos;

	/** Reads the next record into the buffer; at the end of the stream the type becomes EOF (0x0A). */
	public void readRecord() throws IOException {
		m_nRecordPos = streamPos;
		int b0 = m_istream.read();
		int b1 = m_istream.read();
		int b2 = m_istream.read();
		int b3 = m_istream.read();
		if (b3 < 0) {
			m_nRecordType = 0x000A;
			m_nRecordLength = 0;
			m_nOffset = 4;
			return;
		}
		streamPos += 4;
		m_nRecordType = b0 | (b1 << 8);
		m_nRecordLength = b2 | (b3 << 8);
		if (m_bBuf == null || m_bBuf.length < m_nRecordLength + 4) {
			m_bBuf = new byte[Math.max(m_nRecordLength + 4, 8228)];
		}
		m_bBuf[0] = (byte) b0;
		m_bBuf[1] = (byte) b1;
		m_bBuf[2] = (byte) b2;
		m_bBuf[3] = (byte) b3;
		int read = 0;
		while (read < m_nRecordLength) {
			int n = m_istream.read(m_bBuf, 4 + read, m_nRecordLength - read);
			if (n < 0) {
				throw new EOFException("record " + Integer.toHexString(m_nRecordType) + " is cut short");
			}
			read += n;
		}
		if (m_decryptSource != null && streamPos + m_nRecordLength <= m_decryptSource.length) {
			System.arraycopy(m_decryptSource, (int) streamPos, m_bBuf, 4, m_nRecordLength);
		}
		streamPos += m_nRecordLength;
		m_nOffset = 4;
	}

	/** The position of the stream after the current record. */
	protected long getStreamPos() {
		return streamPos;
	}

	/** Whether the current record's data are all read (a following CONTINUE may carry on). */
	public boolean isNotEOF() {
		return m_nOffset >= m_nRecordLength + 4;
	}

	@Override
	public int getPos() {
		return m_nOffset;
	}

	@Override
	public int readByte() {
		return m_bBuf[m_nOffset++] & 0xFF;
	}

	@Override
	public int readShort() {
		int v = (m_bBuf[m_nOffset] & 0xFF) | ((m_bBuf[m_nOffset + 1] & 0xFF) << 8);
		m_nOffset += 2;
		return v;
	}

	@Override
	public int readShort(int pos) {
		return (m_bBuf[pos] & 0xFF) | ((m_bBuf[pos + 1] & 0xFF) << 8);
	}

	@Override
	public int readInt() {
		int v = readInt(m_nOffset);
		m_nOffset += 4;
		return v;
	}

	/** The int at an absolute position of the buffer; the position does not move. */
	public int readInt(int pos) {
		return (m_bBuf[pos] & 0xFF) | ((m_bBuf[pos + 1] & 0xFF) << 8) | ((m_bBuf[pos + 2] & 0xFF) << 16)
				| ((m_bBuf[pos + 3] & 0xFF) << 24);
	}

	public long readLong() {
		long lo = readInt() & 0xFFFFFFFFL;
		long hi = readInt() & 0xFFFFFFFFL;
		return lo | (hi << 32);
	}

	@Override
	public double readDouble() {
		return Double.longBitsToDouble(readLong());
	}

	/** An RK number: a double's high 30 bits or an integer, divided by 100 when flagged. */
	public double readRK() {
		int rk = readInt();
		double v;
		if ((rk & 0x02) != 0) {
			v = rk >> 2;
		} else {
			v = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
		}
		if ((rk & 0x01) != 0) {
			v /= 100;
		}
		return v;
	}

	public int readRow() {
		return readShort();
	}

	public int readCol() {
		return readShort();
	}

	/** A color as red, green, blue and a reserved byte; gives 0xRRGGBB. */
	public int readRGB() {
		int r = readByte();
		int g = readByte();
		int b = readByte();
		readByte();
		return (r << 16) | (g << 8) | b;
	}

	@Override
	public void skip(int count) {
		m_nOffset += count;
	}

	/** len bytes of text in the given character set. */
	public String readString(int len, String encoding) {
		len = Math.max(0, Math.min(len, m_nRecordLength + 4 - m_nOffset));
		String s;
		try {
			s = new String(m_bBuf, m_nOffset, len, encoding == null ? "ISO-8859-1" : encoding);
		} catch (UnsupportedEncodingException e) {
			s = new String(m_bBuf, m_nOffset, len, java.nio.charset.StandardCharsets.ISO_8859_1);
		}
		m_nOffset += len;
		return s;
	}

	@Override
	public String readString() {
		return readString(readByte());
	}

	@Override
	public String readString(int len) {
		return readString(len, "ISO-8859-1");
	}

	@Override
	public String readUnicode() {
		int cch = readByte();
		return readUnicode(cch);
	}

	@Override
	public String readUnicode(int cch) {
		int flags = readByte();
		return readChars(cch, (flags & 0x01) != 0);
	}

	/** A string of cch characters after its option flags, with its formatting runs if it has any. */
	public Object readUnicodeString(int cch) {
		int flags = readByte();
		return readFlagged(cch, flags, false);
	}

	/**
	 * A string of cch characters whose option flags were read: the characters may go on in
	 * CONTINUE records, each starting with a flags byte of its own.
	 */
	public CVUnicodeString read(int cch, int flags) {
		return readFlagged(cch, flags, true);
	}

	private CVUnicodeString readFlagged(int cch, int flags, boolean continued) {
		boolean wide = (flags & 0x01) != 0;
		int runCount = (flags & 0x08) != 0 ? readContinuedShort(continued) : 0;
		int extSize = (flags & 0x04) != 0 ? readContinuedInt(continued) : 0;
		StringBuilder sb = new StringBuilder(cch);
		while (sb.length() < cch) {
			if (continued && isNotEOF()) {
				if (!nextContinue()) {
					break;
				}
				wide = (readByte() & 0x01) != 0;
			}
			int available = m_nRecordLength + 4 - m_nOffset;
			int want = cch - sb.length();
			int n = wide ? Math.min(want, available / 2) : Math.min(want, available);
			if (n <= 0) {
				if (!continued) {
					break;
				}
				// a half character at the end of a record: go on in the next one
				m_nOffset = m_nRecordLength + 4;
				continue;
			}
			sb.append(readChars(n, wide));
		}
		ShortTriple[] runs = null;
		if (runCount > 0) {
			runs = new ShortTriple[runCount];
			for (int i = 0; i < runCount; i++) {
				int ich = readContinuedShort(continued);
				int font = readContinuedShort(continued);
				runs[i] = new ShortTriple((short) ich, (short) font);
			}
		}
		for (int i = 0; i < extSize; i++) {
			if (continued && isNotEOF()) {
				if (!nextContinue()) {
					break;
				}
			}
			if (m_nOffset < m_nRecordLength + 4) {
				m_nOffset++;
			}
		}
		return runs == null ? new CVUnicodeString(sb.toString()) : new CVUnicodeString(sb.toString(), runs);
	}

	private boolean nextContinue() {
		try {
			readRecord();
		} catch (IOException e) {
			return false;
		}
		return m_nRecordType == CONTINUE;
	}

	private int readContinuedShort(boolean continued) {
		if (continued && isNotEOF()) {
			nextContinue();
		}
		return readShort();
	}

	private int readContinuedInt(boolean continued) {
		if (continued && isNotEOF()) {
			nextContinue();
		}
		return readInt();
	}

	/** n characters of 8 bits (the low byte of UTF-16) or 16 bits. */
	protected String readChars(int n, boolean wide) {
		int available = m_nRecordLength + 4 - m_nOffset;
		n = Math.max(0, Math.min(n, wide ? available / 2 : available));
		char[] c = new char[n];
		for (int i = 0; i < n; i++) {
			if (wide) {
				c[i] = (char) readShort();
			} else {
				c[i] = (char) readByte();
			}
		}
		return new String(c);
	}

	@Override
	public com.tf.spreadsheet.doc.CVEncodedUnicodeString readEncodedUnicode(int cch) {
		String s = readString(cch);
		return new com.tf.spreadsheet.doc.CVEncodedUnicodeString(s, null, 0, 0);
	}
}
