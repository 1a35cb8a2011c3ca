package com.tf.common.i18n;

/**
 * UTF-8: certain with a byte order mark or with well-formed multibyte sequences and no broken ones.
 */
class Utf8Detector extends UnicodeDetector {

    @Override
    int getConfidence(InputBuffer input) {
        byte[] data = input.inputBytes;
        int length = input.inputLength;
        if (length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            return 100;
        }
        int valid = 0;
        int invalid = 0;
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xFF;
            if (b < 0x80) {
                continue;
            }
            int trail = b >= 0xF0 && b <= 0xF4 ? 3 : b >= 0xE0 && b <= 0xEF ? 2 : b >= 0xC2 && b <= 0xDF ? 1 : -1;
            if (trail < 0) {
                invalid++;
                continue;
            }
            if (i + trail >= length) {
                // a sequence cut off by the end of the sample counts neither way
                break;
            }
            boolean ok = true;
            for (int k = 1; k <= trail; k++) {
                if ((data[i + k] & 0xC0) != 0x80) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                valid++;
                i += trail;
            } else {
                invalid++;
            }
        }
        if (valid > 0 && invalid == 0) {
            return valid > 3 ? 100 : 80;
        }
        if (valid > invalid * 10) {
            return 25;
        }
        // plain ASCII is valid UTF-8, but says nothing for it
        return invalid == 0 ? 15 : 0;
    }

    @Override
    String getCharsetName() {
        return "UTF-8";
    }
}
