/*
 * Decodes one character per nextChar call for MultibyteDetector, packing its bytes into
 * state.value and flagging a trail byte below 0xA1 as invalid; bytes up to 0x8D stand alone.
 */
package com.tf.common.i18n;


abstract class ShiftJisDetector extends MultibyteDetector {
	@Override
    boolean nextChar(DetectorState state, InputBuffer input)
    {
        state.mark = state.position;
        state.invalid = false;

        int firstByte = state.readByte(input);
        state.value = firstByte;
        if (firstByte < 0) {
            state.atEnd = true;
        } else if (firstByte > 0x8D) {
            int secondByte = state.readByte(input);
            // If input ends mid-character readByte returns -1 and sets atEnd, so the partial
            // character ends the scan uncounted.
            state.value = (state.value << 8) | secondByte;
            // lead bytes 0xA1-0xFE and 0x8E take one trail byte, 0x8F takes two
            if ((firstByte >= 0xA1 && firstByte <= 0xFE)) {
                if (secondByte < 0xA1) {
                    state.invalid = true;
                }
            }
            else if (firstByte == 0x8E) {
                if (secondByte < 0xA1) {
                    state.invalid = true;
                }
            } else if (firstByte == 0x8F) {
                int thirdByte = state.readByte(input);
                state.value = (state.value << 8) | thirdByte;

                if (thirdByte < 0xA1) {
                    state.invalid = true;
                }
            }
        }

        return !state.atEnd;
    }
}
