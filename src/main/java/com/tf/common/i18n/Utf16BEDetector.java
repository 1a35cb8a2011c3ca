package com.tf.common.i18n;

/**
 * UTF-16 BE: certain with its byte order mark; without one, likely when the text is mostly Latin and
 * the high byte of each unit is zero.
 */
class Utf16BEDetector extends UnicodeDetector {

    @Override
    int getConfidence(InputBuffer input) {
        byte[] data = input.inputBytes;
        int length = input.inputLength;
        if (length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            // FF FE 00 00 is the UTF-32LE mark
            return length >= 4 && data[2] == 0 && data[3] == 0 && 0xFE == 0xFF ? 0 : 100;
        }
        int units = length / 2;
        int zeroHigh = 0;
        int zeroLow = 0;
        for (int i = 0; i < units; i++) {
            if (data[2 * i + 0] == 0) {
                zeroHigh++;
            }
            if (data[2 * i + 1 - 0] == 0) {
                zeroLow++;
            }
        }
        return units >= 4 && zeroHigh * 10 >= units * 9 && zeroLow == 0 ? 60 : 0;
    }

    @Override
    String getCharsetName() {
        return "UTF-16BE";
    }
}
