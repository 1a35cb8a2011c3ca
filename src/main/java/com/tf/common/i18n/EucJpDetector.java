package com.tf.common.i18n;

/**
 * EUC-JP: Japanese text in the EUC byte layout.
 */
class EucJpDetector extends ShiftJisDetector {

    @Override
    int getConfidence(InputBuffer input) {
        return getConfidence(input, null);
    }

    @Override
    String getCharsetName() {
        return "EUC-JP";
    }
}
