package com.tf.write.util;

import java.nio.charset.StandardCharsets;

/** Little-endian byte forms of the values the fields store. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** The int in four bytes, lowest first. */
    public static byte[] toBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    /** The text in UTF-16LE. */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }
}
