/*
 * Reads the 16-byte header, returns the stored bytes as they are for the uncompressed type, and
 * otherwise decodes LZ77 runs into a 4096-byte ring dictionary primed with PREBUF. Input shorter
 * than the header, or of another type, gives an empty string.
 */
package com.zenrivio.apps.easmail.helper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Undoes the compression of an event's or contact's CompressedRTF notes (MS-OXRTFCP): a 16-byte
 * header, then LZ77 runs against a 4096-byte dictionary that starts with a fixed RTF prefix.
 */
public class EasMailRTFParser {
    private static final String PREBUF = "{\\rtf1\\ansi\\mac\\deff0\\deftab720{\\fonttbl;}{\\f0\\fnil \\froman "
            + "\\fswiss \\fmodern \\fscript \\fdecor MS Sans SerifSymbolArialTimes New RomanCourier"
            + "{\\colortbl\\red0\\green0\\blue0\r\n\\par \\pard\\plain\\f0\\fs20\\b\\i\\u\\tab\\tx";
    private static final int COMPRESSED = 0x75465a4c; // "LZFu"
    private static final int UNCOMPRESSED = 0x414c454d; // "MELA"

    /**
     * Little-endian: bytes 10 00 00 00 give 16.
     */
    private static int int32(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    /** The RTF text of compressed notes (ISO-8859-1, as RTF is 8-bit). */
    public static String easdecompressNotesInRTFFormat(byte[] data) {
        if (data == null || data.length < 16) {
            return "";
        }
        int compSize = int32(data, 0);
        int rawSize = int32(data, 4);
        int type = int32(data, 8);
        Charset latin1 = Charset.forName("ISO-8859-1");
        if (type == UNCOMPRESSED) {
            // Clamped to the bytes actually present; the max guards against a negative raw size.
            int n = Math.min(rawSize, data.length - 16);
            return new String(data, 16, Math.max(n, 0), latin1);
        }
        if (type != COMPRESSED) {
            return "";
        }
        byte[] dict = new byte[4096];
        byte[] pre = PREBUF.getBytes(latin1);
        System.arraycopy(pre, 0, dict, 0, pre.length);
        // Writing starts just after the prefix, so early references can point into it.
        int write = pre.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(rawSize > 0 ? rawSize : 256);
        int in = 16;
        // The size field counts the bytes after itself, so the data ends compSize + 4 bytes from
        // the start.
        int end = Math.min(data.length, compSize + 4);
        outer:
        while (in < end) {
            // Each control byte's bits, lowest first, tell whether the next item is a literal byte
            // (0) or a two-byte reference (1).
            int control = data[in++] & 0xff;
            for (int bit = 0; bit < 8 && in < end; bit++) {
                if ((control & (1 << bit)) == 0) {
                    byte b = data[in++];
                    out.write(b);
                    dict[write] = b;
                    // Masking with 0xfff wraps the position around the 4096-byte dictionary.
                    write = (write + 1) & 0xfff;
                } else {
                    if (in + 1 >= data.length) {
                        break outer;
                    }
                    // Big-endian: the top 12 bits are a dictionary offset and the low 4 bits the
                    // length minus 2; 0x0123 gives offset 18, length 5.
                    int ref = (data[in] & 0xff) << 8 | (data[in + 1] & 0xff);
                    in += 2;
                    int offset = ref >> 4;
                    int length = (ref & 0xf) + 2;
                    // A reference to the current write position marks the end of the data.
                    if (offset == write) {
                        break outer;
                    }
                    // Copied one byte at a time so a run may overlap the bytes it is writing,
                    // repeating them.
                    for (int i = 0; i < length; i++) {
                        byte b = dict[(offset + i) & 0xfff];
                        out.write(b);
                        dict[write] = b;
                        write = (write + 1) & 0xfff;
                    }
                }
            }
        }
        return new String(out.toByteArray(), latin1);
    }
}
