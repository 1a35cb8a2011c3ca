package com.thinkfree.ole;

import com.tf.fastole2.FastOleFileSystemFactory;

/**
 * Gives the factory that the readers open compound files with: the compound file reader of
 * com.tf.fastole2.
 */
public final class OleFileSystemFactory {

    private static final IOleFileSystemFactory shared = new FastOleFileSystemFactory();

    private OleFileSystemFactory() {
    }

    public static IOleFileSystemFactory getShared() {
        return shared;
    }
}
