/*
 * Serves a byte array as a seekable InputStream. One int cursor is shared by read, skip,
 * mark/reset and getPosition/setPosition, so seeking and reading always move the same offset.
 */
package office.docio;

import java.io.InputStream;

/**
 * byte[] 를 이용하는 InputStream.
 * 
 * 
 */
public class ByteArrayRoBinaryInputStream extends InputStream implements com.tf.io.SeekableInput {

    private byte[] buffer;
    private int position = 0;

    /**
     * A value of -1 means no mark has been set yet, and reset then leaves the cursor where it is.
     */
    private long markPosition = -1;

    /**
     * Constructor
     * 
     * @param buffer
     */
    public ByteArrayRoBinaryInputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        this.position = (int) position;
    }

    public int available() {
        return getLength() - position;
    }

    @Override
    public int getLength() {
        return buffer.length;
    }

    public void mark(int readLimit) {
        markPosition = position;
    }

    public boolean markSupported() {
        return true;
    }

    public synchronized int read() {
        if (position >= buffer.length)
            return -1;
        // Masking with 0xff turns a stored byte of -1 into 255, so -1 is returned only at the end
        // of the array.
        return buffer[position++] & 0xff;
    }

    public synchronized int read(byte[] b, int off, int len) {
        int avail = buffer.length - position;
        if (avail <= 0) {
            return -1;
        }
        // With 10 bytes, position 7 and len 8, this copies 3 bytes and returns 3.
        int result = Math.min(avail, len);
        System.arraycopy(buffer, position, b, off, result);
        position += result;
        return result;
    }

    public synchronized void reset() {
        if (markPosition >= 0)
            setPosition(markPosition);
    }

    public synchronized long skip(long n) {
        position += n;
        return n;
    }
}
