/*
 * Scores how well input fits a multibyte encoding: the subclass's nextChar walks characters while
 * getConfidence counts single-byte, multibyte and invalid ones, plus multibyte values found in
 * codes, which must be sorted for the binary search.
 */
package com.tf.common.i18n;

import java.util.Arrays;


abstract class MultibyteDetector extends CharsetDetector {
    abstract boolean nextChar(DetectorState state, InputBuffer input);

    int getConfidence(InputBuffer input, int[] codes)
    {
        DetectorState state = new DetectorState();
        int bytesSeen = 0;
        int singleByteCount = 0, multiByteCount = 0;
        int matchCount = 0;
        int invalidCount = 0;
        int confidence = 0;

        state.reset();
        while (nextChar(state, input)) {
            bytesSeen += 1;
            if (state.invalid) {
                invalidCount += 1;
            } else {
                long val = (long) state.value & 0xFFFFFFFFL;

                if (val <= 0xFF) {
                    singleByteCount += 1;
                } else {
                    multiByteCount += 1;

                    if (codes != null && Arrays.binarySearch(codes, (int) val) >= 0) {
                        matchCount += 1;
                    }
                }
            }

            // Stops early once at least two invalid characters reach a fifth of the multibyte
            // count.
            if ((invalidCount >= 2) && (invalidCount * 5 >= multiByteCount)) {
                break;
            }
        }
        if ((multiByteCount > 10) || (invalidCount != 0)) {
            if (multiByteCount >= invalidCount * 20) {
                if (codes == null) {
                    // For example 40 multibyte and 2 invalid pass the 20-to-1 test and give 40 +
                    // 30 - 40 = 30.
                    confidence = multiByteCount + 30 - (invalidCount * 20);
                    if (confidence > 100) {
                        confidence = 100;
                    }
                } else {
                    // With 16 multibyte and 3 matches both logs equal ln 4, giving 10 + 90 = 100.
                    confidence = (int) (10.0 + (90.0 / Math.log(multiByteCount / 4.0f) * Math.log(matchCount + 1)));
                    confidence = Math.min(confidence, 100);
                }
            }
        } else if ((multiByteCount != 0) || (bytesSeen >= 10)) {
            confidence = 10;
        }

        return confidence;
    }
}
