package com.tf.thinkdroid.calc;

/**
 * Waits for the charset of a text file that the user confirms in the encoding prompt.
 */
public interface EncodingListener {
    void onEncodingSelected(String charset);
}
