package com.thinkfree.ole;

/**
 * An opened compound file.
 */
public interface IOleFileSystem {

    StorageEntry getRoot();

    /** Releases the files and streams the file system holds. */
    void dispose();
}
