/*
 * Reads little-endian integers from an InputStream in two ways. fillBuffer loads an exact byte
 * count into the buffer for readInt and readShort, while readBytes copies straight from the
 * stream. Callers must fill enough bytes first, because position is never checked against length.
 */
package office.crypt;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class LittleEndianReader {

    LittleEndianReader(OleDocumentDecryptor context, InputStream stream, int bufferSize) {
        this.context = context;
        setInput(stream, bufferSize);
    }

    public int readInt() {
        // Bytes 01 02 00 00 give 0x201, which is 513. Masking each byte keeps its sign bits out of
        // the result.
        int value = ((buffer[position + 0] & 0xFF)) |
                ((buffer[position + 1] & 0xFF) << 8) |
                ((buffer[position + 2] & 0xFF) << 16) |
                ((buffer[position + 3] & 0xFF) << 24);

        position = position + 4;

        return value;
    }

    void fillBuffer(int targetLength) throws IOException {
        // targetLength must not exceed the buffer size set by setInput.
        readBytes(buffer, 0, targetLength);

        position = 0;
        length = targetLength;
    }

    void setInput(InputStream stream, int bufferSize) {
        input = stream;
        buffer = new byte[bufferSize];
    }

    void readBytes(byte[] dst, int start, int length) throws IOException {
        int done = 0;
        while (done < length) {
            // read may return fewer bytes than requested, so this loops. Reaching end of stream
            // before length bytes have arrived throws EOFException.
            int n = input.read(dst, start + done, length - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
    }

    public int readShort() {
        int value = ((buffer[position + 0] & 0xFF)) |
                ((buffer[position + 1] & 0xFF) << 8);

        position = position + 2;

        return value;
    }

    public InputStream input;
    public byte[] buffer;
    public int position;
    public int length;

    final OleDocumentDecryptor context;
}
