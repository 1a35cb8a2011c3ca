/*
 * Writes 16- and 32-bit values into a byte array, lowest byte first.
 */
package com.tf.io;

/**
 * Little-endian writes into byte arrays.
 */
public final class LittleEndian {

    private LittleEndian() {
    }

    public static void putShort(byte[] data, int offset, short value) {
        data[offset] = (byte) value;
        // The short is widened with its sign before shifting; the cast keeps the right byte, so -2
        // is stored as fe ff.
        data[offset + 1] = (byte) (value >>> 8);
    }

    public static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }
}
