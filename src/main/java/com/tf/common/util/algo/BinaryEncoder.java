package com.tf.common.util.algo;

/**
 * Encodes binary data as Base64 text.
 */
public final class BinaryEncoder {

    private BinaryEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64Codec.encode(data);
    }
}
