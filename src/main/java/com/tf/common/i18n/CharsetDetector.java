package com.tf.common.i18n;

/**
 * Judges how well a text's bytes fit one charset: a confidence from 0 (not at all) to 100 (certain).
 */
abstract class CharsetDetector {

    abstract int getConfidence(InputBuffer input);

    abstract String getCharsetName();
}
