package text.lex;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Little-endian byte buffer with one offset shared by reads and writes. Writes grow the array as
 * needed, while reads do no bounds checks. Subclasses supply double and string decoding.
 */
public abstract class ByteArrayStream {

    private static final int BUFFER_SIZE = 56;
    private static final int DEFAULT_SIZE = 128;

    protected byte[] byteStream;
    /**
     * The current read/write position in the stream buffer.
     */
    protected int offset = 0;

    public ByteArrayStream() {

        init(DEFAULT_SIZE);
    }

    public ByteArrayStream(int size) {

        init(size);

    }

    public ByteArrayStream(byte[] byteStream) {

        setByteArray(byteStream);

    }

    /**
     * Initialize the internal buffer.
     * 
     * @param size
     *            initial size of the internal buffer
     */
    private final void init(int size) {

        byteStream = null;
        offset = 0;
        byteStream = new byte[size];
    }

    /**
     * Read a little-endian unsigned short from the specific position
     * 
     * @param buf
     *            the buffer to read from
     * @param startPos
     *            position of the low byte
     * @return the short value
     */
    public static int readShort(byte[] buf, int startPos) {

        // Reads at a given index without touching offset, returning 0..65535.
        int b1 = buf[startPos++] & 0xFF;
        int b2 = buf[startPos] & 0xFF;
        return (b2 << 8) | b1;
    }

    public final void clear() {

        offset = 0;
    }

    protected final void ensureCapacity(int size) {

        if (byteStream.length - offset < size) {
            // Grows by at least BUFFER_SIZE bytes. For example, length 128, offset 126 and size 4
            // give 2 < 4, so the new length is 128 + 56 = 184.
            byte[] byteStream = new byte[this.byteStream.length + Math.max(BUFFER_SIZE, size)];
            // Copies the whole old array, not only the bytes up to offset.
            System.arraycopy(this.byteStream, 0, byteStream, 0, this.byteStream.length);
            this.byteStream = byteStream;
        }
    }

    /**
     * Returns the live array, which may be longer than the data written; after writing, the valid
     * bytes end at getPos.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final byte[] getByteArray() {

        return byteStream;
    }

    public final int getCapacity() {

        return byteStream.length;
    }

    public final int getPos() {

        return offset;
    }

    /**
     * Only forward moves reserve space; a backward move never reallocates.
     */
    public final void movePos(int delta) {

        if (delta > 0) {
            ensureCapacity(delta);
        }

        offset += delta;
    }

    /**
     * Read a boolean value from the stream.
     * 
     * @return the boolean value
     */
    public final boolean readBool() {

        // Only a byte of exactly 1 is true; 0, 2 or any other value reads as false.
        return readByte() == 1;
    }

    /**
     * Read a byte value from the stream.
     * 
     * @return the byte value at the current position
     */
    public final byte readByte() {
        return byteStream[offset++];
    }

    /**
     * Returns the byte as unsigned 0..255. For example, 0x9C (-100) gives 28 + 128 = 156.
     */
    public final int readByteToInt() {
        byte b = byteStream[offset++];
        int ret = b & 127;
        if ((b & 128) == 128) {
            ret += 128;
        }
        return ret;
    }

    /**
     * Read a char value from the stream.
     * 
     * @return the char value
     */
    public final char readChar() {
        char ch = (char) ((byteStream[offset] & 255) | ((byteStream[offset + 1] & 255) << 8));
        offset += 2;
        return ch;
    }

    public abstract double readDouble();

    /**
     * Read a integer value from the stream.
     * 
     * @return the integer value
     */
    public final int readInt() {
        // Low byte first; the top byte supplies the sign of the result.
        int i = (byteStream[offset] & 255) | ((byteStream[offset + 1] & 255) << 8) |
                ((byteStream[offset + 2] & 255) << 16) | ((byteStream[offset + 3] & 255) << 24);
        offset += 4;
        return i;
    }

    /**
     * Read a short value from the stream.
     * 
     * @return the short value
     */
    public final int readShort() {
        // Unsigned 0..65535, whereas write(short) takes a signed value.
        int s = (byteStream[offset] & 255) | ((byteStream[offset + 1] & 255) << 8);
        offset += 2;
        return s;
    }

    public abstract String readString(int len);

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public final void setByteArray(byte[] byteStream) {

        // Adopts the caller's array without copying and resets offset to 0. Writes that fit the
        // current capacity change that array.
        this.byteStream = null;
        offset = 0;

        this.byteStream = byteStream;
    }

    public final void setPos(int pos) {

        this.offset = pos;
    }

    public final void write(byte bt) {

        ensureCapacity(1);
        byteStream[offset++] = bt;
    }

    public final void write(char ch) {
        ensureCapacity(2);
        byteStream[offset++] = (byte) (ch);
        byteStream[offset++] = (byte) (ch >> (1 << 3));
    }

    public final void write(double dbl) {
        ensureCapacity(8);
        long l = Double.doubleToLongBits(dbl);
        byteStream[offset++] = (byte) (l);
        // Eight bytes, lowest first, matching the order readDouble decodes.
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
        l >>>= (1 << 3);
        byteStream[offset++] = (byte) (l);
    }

    public final void write(int i) {
        ensureCapacity(4);
        byteStream[offset++] = (byte) (i);
        byteStream[offset++] = (byte) (i >> (1 << 3));
        byteStream[offset++] = (byte) (i >> (1 << 4));
        // (1 << 3) * 3 is 24, which places the top byte last.
        byteStream[offset++] = (byte) (i >> (1 << 3) * 3);
    }

    public final void write(short s) {
        ensureCapacity(2);
        byteStream[offset++] = (byte) (s);
        byteStream[offset++] = (byte) (s >> (1 << 3));
    }

    public final void write(boolean value) {
        if (value) {
            write((byte) 1);
        } else {
            write((byte) 0);
        }
    }

    public final void write(byte[] in) {

        // An empty array writes nothing and leaves offset unchanged.
        ensureCapacity(in.length);
        System.arraycopy(in, 0, byteStream, offset, in.length);
        offset += in.length;
    }
}
