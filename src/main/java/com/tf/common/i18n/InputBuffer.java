package com.tf.common.i18n;

/**
 * Detects the charset of a text from its first bytes: every detector judges the bytes, and the most
 * confident one wins (the earlier one on a tie).
 */
public class InputBuffer {

    private static final CharsetDetector[] DETECTORS = {
        new Utf8Detector(), new Utf16BEDetector(), new Utf16LEDetector(), new Utf32BEDetector(),
        new Utf32LEDetector(), new Iso2022JpDetector(), new SjisDetector(), new EucKrDetector(),
        new EucJpDetector(),
    };

    byte[] inputBytes = new byte[0];
    int inputLength;
    /** Whether the text has bytes above 0x7F, which no 7-bit encoding uses. */
    boolean sourceFlag;

    public InputBuffer() {
    }

    public void feed(byte[] bytes) {
        inputBytes = bytes;
        inputLength = bytes.length;
        sourceFlag = false;
        for (byte b : bytes) {
            if ((b & 0x80) != 0) {
                sourceFlag = true;
                break;
            }
        }
    }

    /** The best match, or null when no charset fits at all. */
    public CharsetMatch detect() {
        CharsetMatch best = null;
        for (CharsetDetector detector : DETECTORS) {
            int confidence = detector.getConfidence(this);
            if (confidence > 0 && (best == null || confidence > best.getConfidence())) {
                best = new CharsetMatch(detector.getCharsetName(), confidence);
            }
        }
        return best;
    }
}
