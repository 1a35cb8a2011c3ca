package com.thinkfree.ole;

/**
 * An entry of an OLE2 compound file: a storage or a stream.
 */
public interface Entry {

    String getName();

    StorageEntry getParent();

    boolean isStream();
}
