package com.tf.common.i18n;

/**
 * EUC-KR: Korean text in the EUC byte layout.
 */
class EucKrDetector extends ShiftJisDetector {

    @Override
    int getConfidence(InputBuffer input) {
        return getConfidence(input, null);
    }

    @Override
    String getCharsetName() {
        return "EUC-KR";
    }
}
