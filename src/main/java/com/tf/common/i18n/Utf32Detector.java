/*
 * Scores input as UTF-32 in the byte order readCodeUnit defines: it counts valid and invalid
 * four-byte code units, then maps the counts and a leading BOM to 0, 25, 80 or 100.
 */
package com.tf.common.i18n;

abstract class Utf32Detector extends UnicodeDetector
{

    @Override
    int getConfidence(InputBuffer input)
    {
        byte[] data = input.inputBytes;
        int inputSize = input.inputLength;
        // Rounds down to a multiple of four, so 11 bytes scan two code units and trailing bytes
        // are ignored.
        int codeUnitCount = inputSize / 4 * 4;
        int validCodeUnits = 0, invalidCodeUnits = 0;
        int confidence = 0;

        if (codeUnitCount != 0) {
            int cu = readCodeUnit(data, 0);
            // byte order mark U+FEFF as the first code unit
            boolean hasBOM = cu == 0xFEFF;

            for (int offset = 0; offset < codeUnitCount; offset += 4) {
                cu = readCodeUnit(data, offset);
                // Values with the top byte at 0x80 or above read as negative and count as invalid,
                // as do surrogates.
                if (cu >= 0 && cu < 0x10ffff && (cu < 0xd800 || cu > 0xdfff)) {
                    validCodeUnits += 1;
                } else {
                    invalidCodeUnits += 1;
                }
            }

            if ((hasBOM) && (invalidCodeUnits == 0)) {
                confidence = 100;
            } else if (hasBOM && (validCodeUnits > invalidCodeUnits * 10)) {
                confidence = 80;
            } else if ((validCodeUnits > 3) && (invalidCodeUnits == 0)) {
                confidence = 100;
            } else if ((validCodeUnits > 0) && (invalidCodeUnits == 0)) {
                confidence = 80;
            } else if (validCodeUnits > invalidCodeUnits * 10) {
                confidence = 25;
            }
        }

        return confidence;
    }

    abstract int readCodeUnit(byte[] data, int offset);
}
