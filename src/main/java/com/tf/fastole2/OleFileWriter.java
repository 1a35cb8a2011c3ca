/*
 * Serializes an entry tree into a compound file. writeFileSystem first numbers every entry in
 * depth-first order. It then rewrites each storage's child and sibling ids so its children hang
 * around the middle element. Finally it lets BlockLayout build the blocks from a default header
 * and writes them through a buffer. Ids must be assigned before sibling links are set, since the
 * links copy those ids.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.thinkfree.ole.Entry;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OleFileWriter
{
    OleFileWriter()
    {
    }

    /**
     * Sorts the children with DirectoryEntryComparator, makes the middle one the storage's child
     * id, and chains the lower half through left-sibling ids and the upper half through
     * right-sibling ids. Example with five sorted children a to e: c is the child, c.left=b,
     * b.left=a, c.right=d and d.right=e. A single child gets no siblings, and an empty list leaves
     * the entry untouched.
     */
    private void balanceSiblings(StorageDirectory source)
    {
        DirectoryEntry entry = source.getDirectoryEntry();
        List siblings = entry.getChildren();

        if (siblings.size() > 0)
        {
            DirectoryEntry[] array = (DirectoryEntry[])siblings.toArray(new DirectoryEntry[0]);
            Arrays.sort(array, new DirectoryEntryComparator());

            int idx = array.length / 2;

            entry.setChildId(array[idx].getId());

            array[0].setLeftSiblingId(OleHeader.NO_STREAM);
            array[0].setRightSiblingId(OleHeader.NO_STREAM);

            for (int i = 1; i < idx; i++)
            {
                array[i].setLeftSiblingId(array[i - 1].getId());
                array[i].setRightSiblingId(OleHeader.NO_STREAM);
            }

            if (idx != 0)
            {
                array[idx].setLeftSiblingId(array[idx - 1].getId());
            }

            if (idx != (array.length - 1))
            {
                array[idx].setRightSiblingId(array[idx + 1].getId());

                for (int i = idx + 1; i < array.length - 1; i++)
                {
                    array[i].setLeftSiblingId(OleHeader.NO_STREAM);
                    array[i].setRightSiblingId(array[i + 1].getId());
                }

                array[array.length - 1].setLeftSiblingId(OleHeader.NO_STREAM);
                array[array.length - 1].setRightSiblingId(OleHeader.NO_STREAM);
            }
            else
            {
                array[idx].setRightSiblingId(OleHeader.NO_STREAM);
            }
        }
    }

    /**
     * Appends entry and then its descendants in getEntryNames order, setting each id to its list
     * position, so the root gets id 0.
     */
    private void collectEntries(List source, EntryBase entry)
    {
        entry.getDirectoryEntry().setId(source.size());
        source.add(entry);

        if (entry instanceof StorageDirectory)
        {
            StorageDirectory dir = (StorageDirectory)entry;
            String[] entryNames = dir.getEntryNames();
            for (String name : entryNames)
            {
                Entry child = dir.getEntry(name);
                collectEntries(source, (EntryBase)child);
            }
        }
    }

    void writeFileSystem(StorageDirectory rootEntry, OutputStream out) throws IOException
    {
        if (rootEntry == null)
        {
            throw new IllegalArgumentException("The Root Entry is null!!");
        }

        List entries = new ArrayList();
        collectEntries(entries, rootEntry);
        
        // Balance Siblings
        for (Object o : entries)
        {
            EntryBase entry = (EntryBase)o;
            if (entry instanceof StorageDirectory)
            {
                balanceSiblings((StorageDirectory)entry);
            }
        }
        
        OleHeader header = OleHeader.createDefault();

        // build the block layout
        BlockLayout layout = new BlockLayout(header);
        layout.setRootEntry(rootEntry.getDirectoryEntry());
        layout.addEntries(entries);

        // The caller's stream is flushed but not closed.
        BufferedOutputStream bos = new BufferedOutputStream(out);

        // write all blocks into the output stream
        List blocks = layout.getBlocks();
        for (Object o : blocks)
        {
            DataBlock block = (DataBlock)o;
            if (DebugLog.isEnabled())
            {
                block.dump();
            }
            block.write(bos);
        }
        
        bos.flush();
    }
}
