package com.tf.thinkdroid.write;

import tfm.library.LibraryManager;

/** Frees the word-processor viewer's cached page pictures. */
public class WriteLibraryHandler implements LibraryManager.Handler {
    @Override
    public void release() {
        System.gc();
    }
}
