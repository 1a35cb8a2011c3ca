/*
 * Presents one stream of a directory as a stream entry whose content, size, input streams and
 * closing all come from the binary given at construction; the directory record and parent go to
 * EntryBase.
 */
package com.tf.fastole2;

import java.io.InputStream;

import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;

import office.docio.RoBinary;

/**
 * A stream entry whose bytes are a binary: read in place for a parsed file.
 */
class StreamEntryImpl extends EntryBase implements StreamEntry
{

    private final RoBinary binary;

    StreamEntryImpl(DirectoryEntry directoryEntry, StorageEntry parent, RoBinary binary)
    {
        super(directoryEntry, parent);
        this.binary = binary;
    }

    @Override
    public RoBinary getBinary()
    {
        return binary;
    }

    @Override
    public InputStream createInputStream()
    {
        return binary.createInputStream();
    }

    @Override
    public int getSize()
    {
        // The size comes from the binary, not from the directory record.
        return binary.getSize();
    }

    @Override
    public void close()
    {
        binary.close();
    }

    @Override
    public boolean isStream()
    {
        return true;
    }
}
