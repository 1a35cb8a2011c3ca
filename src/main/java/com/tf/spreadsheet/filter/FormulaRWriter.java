package com.tf.spreadsheet.filter;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads the tokens of a BIFF formula from m_bBuf and writes the internal form into m_toFormula.
 * The internal form starts with the short length of its tokens; rows and columns are ints with
 * bit 31 set for a relative reference. Jump offsets of attribute tokens are patched once the
 * reading reaches their targets.
 */
public class FormulaRWriter {
    protected byte[] m_bBuf;
    protected int m_nOffset;
    protected int m_nRecordLength;
    protected int m_nEOF;
    protected int m_nEndOffset;
    protected byte[] m_toFormula = new byte[64];
    protected int m_nIndex;
    protected byte m_header;

    /** {target read offset, base write index, field write index, minus one} */
    private final ArrayList<int[]> observers = new ArrayList<>();

    protected final boolean isNotEOF() {
        return m_nOffset < m_nEOF;
    }

    // ---- reading

    public int readByte() {
        return m_bBuf[m_nOffset++] & 0xFF;
    }

    public int readShort() {
        int v = (m_bBuf[m_nOffset] & 0xFF) | ((m_bBuf[m_nOffset + 1] & 0xFF) << 8);
        m_nOffset += 2;
        return v;
    }

    public int readInt() {
        int v = readShort();
        return v | (readShort() << 16);
    }

    public int readRow() {
        return readShort();
    }

    public int readCol() {
        return readShort();
    }

    public void skip(int n) {
        m_nOffset += n;
    }

    /** A BIFF7 string: count bytes in the default code page. */
    public String readString(int count) {
        String s = new String(m_bBuf, m_nOffset, count, Charset.forName("ISO-8859-1"));
        m_nOffset += count;
        return s;
    }

    /** A BIFF8 string of count characters: an option byte, then 8-bit or 16-bit characters. */
    public String readUnicode(int count) {
        int flags = readByte();
        if ((flags & 1) != 0) {
            String s = new String(m_bBuf, m_nOffset, count * 2, Charset.forName("UTF-16LE"));
            m_nOffset += count * 2;
            return s;
        }
        return readString(count);
    }

    /** Reads the token id and writes it. */
    protected void readHeader() {
        m_header = (byte) readByte();
        write(m_header);
    }

    // ---- writing

    private void ensure(int n) {
        if (m_nIndex + n > m_toFormula.length) {
            byte[] b = new byte[Math.max(m_toFormula.length * 2, m_nIndex + n + 16)];
            System.arraycopy(m_toFormula, 0, b, 0, m_nIndex);
            m_toFormula = b;
        }
    }

    public void write(byte b) {
        ensure(1);
        m_toFormula[m_nIndex++] = b;
    }

    public void write(short s) {
        ensure(2);
        m_toFormula[m_nIndex++] = (byte) s;
        m_toFormula[m_nIndex++] = (byte) (s >> 8);
    }

    public void write(int v) {
        ensure(4);
        m_toFormula[m_nIndex++] = (byte) v;
        m_toFormula[m_nIndex++] = (byte) (v >> 8);
        m_toFormula[m_nIndex++] = (byte) (v >> 16);
        m_toFormula[m_nIndex++] = (byte) (v >> 24);
    }

    public void write(byte[] b) {
        ensure(b.length);
        System.arraycopy(b, 0, m_toFormula, m_nIndex, b.length);
        m_nIndex += b.length;
    }

    /** Writes the short value at position pos without moving the write index. */
    public void write(int pos, int value) {
        ensure(Math.max(0, pos + 2 - m_nIndex));
        m_toFormula[pos] = (byte) value;
        m_toFormula[pos + 1] = (byte) (value >> 8);
    }

    /** Copies the next n bytes unchanged. */
    protected void writeRecord(int n) {
        ensure(n);
        System.arraycopy(m_bBuf, m_nOffset, m_toFormula, m_nIndex, n);
        m_nOffset += n;
        m_nIndex += n;
    }

    protected static boolean i2b(int i) {
        return i != 0;
    }

    // ---- jumps

    /**
     * When the reading reaches targetOffset, the write index less baseIndex is written at
     * fieldIndex.
     */
    protected void addRecordReadObserver(int targetOffset, int baseIndex, int fieldIndex) {
        addRecordReadObserver(targetOffset, baseIndex, fieldIndex, false);
    }

    protected void addRecordReadObserver(int targetOffset, int baseIndex, int fieldIndex, boolean minusOne) {
        observers.add(new int[] {targetOffset, baseIndex, fieldIndex, minusOne ? 1 : 0});
    }

    /** Patches the jumps whose targets the reading has reached. */
    protected void observe() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            int[] o = observers.get(i);
            if (m_nOffset >= o[0]) {
                write(o[2], m_nIndex - o[1] - o[3]);
                observers.remove(i);
            }
        }
    }
}
