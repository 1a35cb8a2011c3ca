package com.thinkfree.ole;

/**
 * A storage of a compound file, holding named streams and storages.
 */
public interface StorageEntry extends Entry {

    /** The child with the given name, or null. */
    Entry getEntry(String name);

    String[] getEntryNames();

    /** The property set stored in the named stream, or null when there is none or it can't be read. */
    PropertySet getPropertySet(IOleFileSystem fileSystem, String name);

    byte[] getCLSID();
}
