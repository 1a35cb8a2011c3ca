/*
 * Keeps one byte buffer and one cursor that both the read and the write methods move, so a caller
 * reads or writes tokens by position. Writes grow the buffer on demand, size records the furthest
 * byte written, and getByteArray trims the buffer to that length. 3D reads resolve their XTI index
 * through the book's XTI and sup-book managers, and 3D writes given xti -1 ask the book for the
 * index. Shared-formula reads add signed offsets to the formula's own cell and wrap them into the
 * book's limits. Reads must follow the byte order of the writes; for example, an area stores both
 * rows before both columns.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVXTI;

import java.io.UnsupportedEncodingException;

/**
 * Reads and writes formulas in the internal token form (little-endian). A row or column is an int
 * whose bit 31 marks a relative reference; a 3D token carries the short index of its XTI entry
 * before its cells.
 */
public class CVByteReadWriter {
    /**
     * Bit 31 flags a relative row or column; value() clears it and relative() tests it, so
     * relative row 5 is stored as 0x80000005.
     */
    private static final int REL = 0x80000000;

    private final CVBook book;
    private byte[] data;
    private int pos;
    private int size;

    /**
     * A new writer starts with size 0, so getByteArray returns only the bytes written, not the
     * whole capacity of at least 16.
     */
    public CVByteReadWriter(CVBook book, int capacity) {
        this.book = book;
        this.data = new byte[Math.max(capacity, 16)];
    }

    public CVByteReadWriter(CVBook book, byte[] data) {
        this.book = book;
        setByteArray(data);
    }

    public void setByteArray(byte[] data) {
        // A null array becomes an empty one; size is the full length, so getByteArray gives the
        // whole array back.
        this.data = data == null ? new byte[0] : data;
        this.size = this.data.length;
        this.pos = 0;
    }

    /** The bytes written (or read) so far: up to the larger of the position and the size. */
    public byte[] getByteArray() {
        // The buffer itself is returned only when it is exactly full; after 9 bytes are written
        // into a 16-byte buffer, a 9-byte copy is returned.
        int n = Math.max(size, pos);
        if (n == data.length) {
            return data;
        }
        byte[] b = new byte[n];
        System.arraycopy(data, 0, b, 0, n);
        return b;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void movePos(int n) {
        pos += n;
    }

    public int getMaxRow() {
        // Without a book, the limits are 65535 rows and 255 columns.
        return book == null ? 65535 : book.getMaxRow();
    }

    public int getMaxCol() {
        return book == null ? 255 : book.getMaxCol();
    }

    // ---- reading

    public byte readByte() {
        // No length check is made: reading past the end throws ArrayIndexOutOfBoundsException.
        return data[pos++];
    }

    public int readByteToInt() {
        return data[pos++] & 0xFF;
    }

    public boolean readBool() {
        return data[pos++] != 0;
    }

    public int readShort() {
        // The value is unsigned and little-endian: the bytes 0x34, 0x12 give 0x1234, and a short
        // written as -1 reads back as 65535.
        int v = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
        pos += 2;
        return v;
    }

    public int readInt() {
        int v = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8) | ((data[pos + 2] & 0xFF) << 16)
                | ((data[pos + 3] & 0xFF) << 24);
        pos += 4;
        return v;
    }

    public double readDouble() {
        // The low word comes first, matching write(double).
        long lo = readInt() & 0xFFFFFFFFL;
        long hi = readInt() & 0xFFFFFFFFL;
        return Double.longBitsToDouble(lo | (hi << 32));
    }

    /** Reads length bytes as text in the encoding. */
    public String readString(int length, String encoding) throws UnsupportedEncodingException {
        // The length counts bytes, not characters, so three UTF-16LE characters take a length of
        // 6.
        String s = new String(data, pos, length, encoding);
        pos += length;
        return s;
    }

    private static int value(int v) {
        return v & ~REL;
    }

    private static boolean relative(int v) {
        return (v & REL) != 0;
    }

    public void readRef(CVRange range) {
        int r = readInt();
        int c = readInt();
        // A single cell is stored as a range whose two corners are the same.
        range.set(value(r), value(c), value(r), value(c));
        range.setRelative(relative(r), relative(c), relative(r), relative(c));
    }

    public void readArea(CVRange range) {
        // The stored order is row1, row2, col1, col2, while set takes the values as row1, col1,
        // row2, col2.
        int r1 = readInt();
        int r2 = readInt();
        int c1 = readInt();
        int c2 = readInt();
        range.set(value(r1), value(c1), value(r2), value(c2));
        range.setRelative(relative(r1), relative(c1), relative(r2), relative(c2));
    }

    /** Reads the XTI index of a 3D token and sets the sheets it names. */
    public void readRef3DSheet(CVRange3D range) {
        int xti = readShort();
        range.setXtiIndex(xti);
        CVXTI x = book == null ? null : book.getXTIMgr().get(xti);
        if (x != null) {
            range.setSheets(x.getFirstSheet(), x.getLastSheet());
            // The reference is internal only when its XTI entry points at the book's own sup-book
            // entry.
            boolean internal = x.getSupBookIndex() == book.getSupBookMgr().getSelfIndex();
            range.setRefType(internal ? CVRange3D.REF_INTERNAL : CVRange3D.REF_EXTERNAL);
        } else {
            // An unknown XTI index leaves the sheets at -1; CVFormulaCalculator turns that into
            // #REF!.
            range.setSheets(-1, -1);
        }
    }

    public void readRef3d(CVRange3D range) {
        // The XTI short comes before the cells, so it has to be read first.
        readRef3DSheet(range);
        readRef((CVRange) range);
    }

    public void readArea3d(CVRange3D range) {
        readRef3DSheet(range);
        readArea((CVRange) range);
    }

    /** A relative row or column offset: the low 16 (row) or 8 (column) bits are signed. */
    private static int offset(int v, int bits) {
        // Only the low bits count, sign-extended: offset(0xFFFF, 16) is -1 and offset(0xFE, 8) is
        // -2.
        int x = v & ((1 << bits) - 1);
        return x >= (1 << (bits - 1)) ? x - (1 << bits) : x;
    }

    private static int wrap(int v, int max) {
        // Maps any value into 0..max, so a negative value wraps around: with max 65535, row -1
        // becomes 65535.
        int n = max + 1;
        return ((v % n) + n) % n;
    }

    /** A shared-formula reference: relative parts are offsets from row, col. */
    public void readRefN(CVRange range, int row, int col, CVRange limits) {
        int r = readInt();
        int c = readInt();
        // A relative part becomes an offset from the formula's cell, while an absolute part is
        // used as stored. For a formula in row 10, a stored row of 0x8000FFFF has the offset -1
        // and gives row 9.
        int rr = relative(r) ? wrap(row + offset(r, 16), limits.getRow2()) : value(r);
        int cc = relative(c) ? wrap(col + offset(c, 8), limits.getCol2()) : value(c);
        range.set(rr, cc, rr, cc);
        range.setRelative(relative(r), relative(c), relative(r), relative(c));
    }

    public void readAreaN(CVRange range, int row, int col, CVRange limits) {
        int r1 = readInt();
        int r2 = readInt();
        int c1 = readInt();
        int c2 = readInt();
        int a = relative(r1) ? wrap(row + offset(r1, 16), limits.getRow2()) : value(r1);
        int b = relative(r2) ? wrap(row + offset(r2, 16), limits.getRow2()) : value(r2);
        int c = relative(c1) ? wrap(col + offset(c1, 8), limits.getCol2()) : value(c1);
        int d = relative(c2) ? wrap(col + offset(c2, 8), limits.getCol2()) : value(c2);
        range.set(a, c, b, d);
        range.setRelative(relative(r1), relative(c1), relative(r2), relative(c2));
    }

    // ---- writing

    private void ensure(int n) {
        if (pos + n > data.length) {
            // The buffer grows to twice its length, or to the needed length plus 16 if that is
            // larger, so repeated small writes do not copy the array every time.
            byte[] b = new byte[Math.max(data.length * 2, pos + n + 16)];
            System.arraycopy(data, 0, b, 0, data.length);
            data = b;
        }
    }

    private void advance(int n) {
        // size keeps the furthest byte written, so moving back with setPos and writing again does
        // not shorten the result.
        pos += n;
        if (pos > size) {
            size = pos;
        }
    }

    public void write(byte b) {
        ensure(1);
        data[pos] = b;
        advance(1);
    }

    public void write(short s) {
        ensure(2);
        // The low byte comes first, so readShort reads the value back.
        data[pos] = (byte) s;
        data[pos + 1] = (byte) (s >> 8);
        advance(2);
    }

    public void write(int v) {
        ensure(4);
        data[pos] = (byte) v;
        data[pos + 1] = (byte) (v >> 8);
        data[pos + 2] = (byte) (v >> 16);
        data[pos + 3] = (byte) (v >> 24);
        advance(4);
    }

    public void write(double d) {
        long l = Double.doubleToLongBits(d);
        // The low word comes first, matching readDouble.
        write((int) l);
        write((int) (l >>> 32));
    }

    public void write(byte[] b, int offset, int length) {
        ensure(length);
        System.arraycopy(b, offset, data, pos, length);
        advance(length);
    }

    /** Writes a row or column with its relative flag. */
    public void writePtgRowCol(int value, boolean relative) {
        write(relative ? value | REL : value);
    }

    public void writePtgRef(int row, int col, boolean relRow, boolean relCol) {
        writePtgRowCol(row, relRow);
        writePtgRowCol(col, relCol);
    }

    public void writePtgRef(byte ptg, int row, int col, boolean relRow, boolean relCol) {
        write(ptg);
        writePtgRef(row, col, relRow, relCol);
    }

    public void writePtgArea(int row1, int row2, int col1, int col2, boolean relRow1, boolean relRow2,
                             boolean relCol1, boolean relCol2) {
        // This byte order is the order readArea expects.
        writePtgRowCol(row1, relRow1);
        writePtgRowCol(row2, relRow2);
        writePtgRowCol(col1, relCol1);
        writePtgRowCol(col2, relCol2);
    }

    public void writePtgArea(byte ptg, int row1, int row2, int col1, int col2, boolean relRow1, boolean relRow2,
                             boolean relCol1, boolean relCol2) {
        write(ptg);
        writePtgArea(row1, row2, col1, col2, relRow1, relRow2, relCol1, relCol2);
    }

    private int xtiOf(int firstSheet, int lastSheet, int xti) {
        // A negative xti asks the book for the index of the sheet span, which needs a non-null
        // book.
        return xti >= 0 ? xti : book.getLocalXTIIndex(firstSheet, lastSheet);
    }

    /** Writes a 3D reference; xti -1 looks the sheets up in the XTI table. */
    public void writePtgRef3d(byte ptg, int firstSheet, int lastSheet, int row, int col, boolean relRow,
                              boolean relCol, int xti) {
        write(ptg);
        // The index is cut to 16 bits; readShort reads it back unsigned.
        write((short) xtiOf(firstSheet, lastSheet, xti));
        writePtgRef(row, col, relRow, relCol);
    }

    public void writePtgArea3d(byte ptg, int firstSheet, int lastSheet, int row1, int row2, int col1, int col2,
                               boolean relRow1, boolean relRow2, boolean relCol1, boolean relCol2, int xti) {
        write(ptg);
        write((short) xtiOf(firstSheet, lastSheet, xti));
        writePtgArea(row1, row2, col1, col2, relRow1, relRow2, relCol1, relCol2);
    }

    public void writePtgRefErr() {
        // Writes the token byte followed by a zero row and a zero column, 9 bytes in all.
        write((byte) 0x2A);
        write(0);
        write(0);
    }

    public void writePtgRefErr3D() {
        // Writes the token byte, a zero XTI index and a zero row and column, 11 bytes in all.
        write((byte) 0x3C);
        write((short) 0);
        write(0);
        write(0);
    }

    /** Writes the XTI index of the range's sheets over the 2 bytes at the position. */
    public void writeSheetInfo(CVRange3D range) {
        // The index is always looked up from the range's sheets. The write goes at the current
        // position and can overwrite bytes already written there.
        write((short) xtiOf(range.getFirstSheet(), range.getLastSheet(), -1));
    }
}
