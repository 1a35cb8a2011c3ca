package com.tf.common.i18n;

/**
 * ISO-2022-JP: 7-bit Japanese text switched by escape sequences.
 */
class Iso2022JpDetector extends ByteSearchDetector {

    private static final int[] ESCAPES = {
        0x1B2442, // ESC $ B  JIS X 0208-1983
        0x1B2440, // ESC $ @  JIS X 0208-1978
        0x1B2842, // ESC ( B  ASCII
        0x1B284A, // ESC ( J  JIS X 0201 Roman
        0x1B2849, // ESC ( I  JIS X 0201 Katakana
    };

    @Override
    int getConfidence(InputBuffer input) {
        return match(input, ESCAPES, new byte[0]);
    }

    @Override
    String getCharsetName() {
        return "ISO-2022-JP";
    }
}
