package com.tf.write.constant;

/** Names of enumerated setting values. */
public final class ValueNames {
    private ValueNames() {
    }

    /** Character spacing control: 0 do not compress, 1 compress punctuation, 2 and kana. */
    public static final String[] CSC_valuesMap = {"DontCompress", "CompressPunctuation", "CompressPunctuationAndJapaneseKana"};
}
