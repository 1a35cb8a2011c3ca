package com.tf.thinkdroid.write;

/** An action that says whether it can run now. */
public interface TableStyleLookup {
    boolean isEnabled();
}
