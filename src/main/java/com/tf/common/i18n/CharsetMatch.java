package com.tf.common.i18n;

/**
 * A charset that a text's bytes fit, with the confidence (0 to 100) of the fit.
 */
public class CharsetMatch {

    private final String charsetName;
    private final int confidence;

    CharsetMatch(String charsetName, int confidence) {
        this.charsetName = charsetName;
        this.confidence = confidence;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public int getConfidence() {
        return confidence;
    }
}
