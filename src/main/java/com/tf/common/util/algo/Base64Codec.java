package com.tf.common.util.algo;

/**
 * Base64 (RFC 2045). Decoding skips line breaks and other characters outside the alphabet.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
