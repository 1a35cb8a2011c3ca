package com.tf.common.util.algo;

/**
 * The text encoding of binary field data: Base64, where undecodable text gives null.
 */
public final class Codec {

    private Codec() {
    }

    public static String encode(byte[] data) {
        return Base64Codec.encode(data);
    }

    public static byte[] decode(String text) {
        try {
            return Base64Codec.decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
