/*
 * Adds string and double decoding, plus string encoding, to the little-endian byte stream. A
 * string is written as one length byte followed by its bytes, in the charset CodePage maps 1200
 * to, or the default charset when that lookup returns null. readString decodes a given byte count
 * with the same charset, so the caller reads the length byte first. The static helpers set or test
 * bits 0x01, 0x02 and 0x04 of a flag byte.
 */
package text.lex;

import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.CharsetInfo;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CodePageByteStream extends ByteArrayStream {

    public CodePageByteStream() {

        super();
    }

    public CodePageByteStream(int size) {

        super(size);
    }

    public CodePageByteStream(byte[] byteStream) {

        super(byteStream);
    }

    /**
     * Example: 0x04 with the first flag set gives 0x05.
     */
    public static final byte withFirstFlag(byte dst) {

        return (byte) (dst | 0x01);
    }

    private String getCharsetName() {

        String enc = CodePage.toJavaCharsetName(1200);
        if (enc == null) {
            enc = CharsetInfo.getDefaultCharsetName();
        }

        return enc;
    }

    public static final byte withSecondFlag(byte dst) {

        return (byte) (dst | 0x02);
    }

    public static final byte withThirdFlag(byte dst) {

        return (byte) (dst | 0x04);
    }

    public static final boolean isFlag1(byte dst) {

        return 0x01 == (dst & 0x01);
    }

    public static final boolean isFlag2(byte dst) {

        return 0x02 == (dst & 0x02);
    }

    public static final boolean isFlag4(byte dst) {

        return 0x04 == (dst & 0x04);
    }

    public void writeString(String str) {

        String enc = getCharsetName();

        byte[] bytes = null;
        try {
            bytes = str.getBytes(enc);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default encoding.
            bytes = str.getBytes();
        }

        // The length prefix is one byte, so a longer string keeps only its first 254 bytes (127
        // two-byte characters) and the data after it is still read in its place.
        if (bytes.length > 255) {
            bytes = Arrays.copyOf(bytes, 254);
        }

        ensureCapacity(bytes.length + 2);
        // Lengths from 128 to 255 become negative bytes, and readByteToInt turns them back into
        // 128 to 255.
        write((byte) bytes.length);
        write(bytes);
    }

    @Override
    public double readDouble() {

        // little-endian: bytes 0-3 form the low word, bytes 4-7 the high word
        long l = (((long) byteStream[offset] & 255) |
                (((long) byteStream[offset + 1] & 255) << 8L) |
                (((long) byteStream[offset + 2] & 255) << 16L) | (((long) byteStream[offset + 3]) << 24L));

        long k = (((long) byteStream[offset + 4] & 255) |
                (((long) byteStream[offset + 5] & 255) << 8L) |
                (((long) byteStream[offset + 6] & 255) << 16L) | (((long) byteStream[offset + 7]) << 24L));

        // Byte 3 is shifted without the 255 mask and so sign-extends; this mask clears the upper
        // 32 bits before they are combined.
        l = l & 0x00000000FFFFFFFFL;
        // The shift pushes k's sign-extended upper bits out of the long.
        k = k << 32;
        offset += 8;
        return Double.longBitsToDouble(l | k);
    }

    @Override
    public String readString(int len) {

        String str = null;
        // The offset moves first, so offset - len is where the string starts.
        offset += len;
        String enc = getCharsetName();

        try {
            str = new String(byteStream, offset - len, len, enc);
        } catch (UnsupportedEncodingException e) {
            str = new String(byteStream, offset - len, len);
        }

        return str;
    }
}
