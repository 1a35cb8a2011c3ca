package com.thinkfree.ole;

/**
 * A storage that copies streams and storages of another compound file into itself.
 */
public interface WritableStorageEntry extends StorageEntry {

    void copyStreamFrom(StreamEntry stream);

    void copyStorageFrom(StorageEntry storage);
}
