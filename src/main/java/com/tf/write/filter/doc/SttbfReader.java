package com.tf.write.filter.doc;

import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/**
 * Reads a table of strings (STTBF) of the table stream: 0xFFFF for UTF-16 strings, the count, the
 * size of the extra data after each string, then each string with its length first. The flag test
 * is FlagUtil's.
 */
public class SttbfReader extends FlagUtil {
    /**
     * @return the strings, after a first element that holds the extra data size (so that the
     *         string of index i is element i + 1)
     */
    public static Vector readStrings(ByteArrayReader r, int offset) {
        Vector strings = new Vector();
        boolean wide = r.readUShort(offset) == 0xFFFF;
        if (wide) {
            offset += 2;
        }
        int count = r.readUShort(offset);
        int extra = r.readUShort(offset + 2);
        offset += 4;
        strings.add(Integer.valueOf(extra));
        for (int i = 0; i < count; i++) {
            StringBuilder sb = new StringBuilder();
            if (wide) {
                int len = r.readUShort(offset);
                offset += 2;
                for (int k = 0; k < len; k++, offset += 2) {
                    sb.append((char) r.readUShort(offset));
                }
            } else {
                int len = r.readUByte(offset);
                offset += 1;
                for (int k = 0; k < len; k++, offset++) {
                    sb.append((char) r.readUByte(offset));
                }
            }
            strings.add(sb.toString());
            offset += extra;
        }
        return strings;
    }
}
