/*
 * Shared base for directory-tree nodes. It pairs the parsed DirectoryEntry record with the parent
 * storage: getName comes from that record and getParent from the stored reference, which is null
 * for the root.
 */
package com.tf.fastole2;

import com.thinkfree.ole.Entry;
import com.thinkfree.ole.StorageEntry;

public abstract class EntryBase implements Entry
{

    protected DirectoryEntry directoryEntry;
    protected StorageEntry parent;

    EntryBase(DirectoryEntry directoryEntry, StorageEntry parent)
    {
        this.directoryEntry = directoryEntry;
        this.parent = parent;
    }

    DirectoryEntry getDirectoryEntry()
    {
        return directoryEntry;
    }

    @Override
    public String getName()
    {
        return directoryEntry.getName();
    }

    @Override
    public StorageEntry getParent()
    {
        return parent;
    }
}
