/*
 * Parses a compound (OLE) file into a tree of StorageDirectory and StreamEntryImpl objects.
 * readFileSystem runs the steps in a fixed order: the header, then the FAT gathered through the
 * DIFAT, then the directory sectors linked into a parent/child tree, then the mini-stream layout
 * and mini-FAT, and finally createEntries. createEntries turns each stream into a chain of byte
 * offsets wrapped by a ChainReader. The tables live in fields shared by these steps; each step
 * relies on the ones before it, and the tables are dropped once the tree is built. Any failure is
 * printed and turns into a null result.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import tfm.debug.DebugInfo;
import tfm.intlist.IntArrayList;

public class FileSystemReader
{
    /**
     * Parsed header; every sector size, count and chain start used below comes from it.
     */
    private OleHeader header;

    /**
     * Next-sector table for regular sectors: entry n holds the sector that follows sector n in its
     * chain, or END_OF_CHAIN.
     */
    private IntArrayList fat;
    /**
     * The same kind of next-sector table, but for the mini sectors inside the mini stream.
     */
    private IntArrayList miniFat;
    /**
     * Absolute file offset of each mini sector, indexed by mini-sector number and built by
     * readMiniFat.
     */
    private IntArrayList miniStreamSectors;

    private DirectoryEntry rootEntry;

    /**
     * Per-thread handle obtained from PerThreadData; this class reads from it but never closes it.
     */
    private RandomAccessFile file = null;

    /**
     * Indexed by directory entry id and set to true once an entry is attached to the tree. No
     * entry can be linked twice, so a looping sibling reference fails instead of recursing
     * forever.
     */
    private boolean[] linkedEntries;

    FileSystemReader()
    {
    }
    
    /**
     * Converts a sector number to its byte offset, skipping one leading sector-sized slot that
     * holds the header: with 512-byte sectors, sector 0 starts at 512 and sector 3 at 2048.
     */
    private int sectorOffset(int n)
    {
        int size = this.header.getSectorSize();
        return size + n * size;
    }

    /**
     * Follows a chain through table from startSect and returns the sector numbers in order. It
     * stops at END_OF_CHAIN or after table.getSize() steps, so a start of END_OF_CHAIN gives an
     * empty chain. An out-of-range index or a sector seen twice throws, so a looping chain cannot
     * run forever. Example: with table[4]=7 and table[7]=END_OF_CHAIN, a start of 4 yields [4, 7].
     */
    private IntArrayList readChain(int startSect, IntArrayList table)
    {
        IntArrayList chain = new IntArrayList(5);

        int chainLen = table.getSize();
        boolean[] visited = new boolean[chainLen];

        for (int i = 0, sect = startSect; i < chainLen && sect != OleHeader.END_OF_CHAIN; sect = table.get(sect), i++)
        {
            checkIndex(sect, chainLen);
            if (visited[sect])
            {
                throw new RuntimeException("cann't insert a duplicate sector index");
            }
            visited[sect] = true;
            chain.add(sect);
        }

        return chain;
    }

    /**
     * Throws unless 0 <= ix < size; it guards every table lookup that uses an index read from the
     * file.
     */
    private static void checkIndex(int ix, int size)
    {
        if (ix < 0 || ix >= size)
        {
            throw new RuntimeException("Invalid sector index: " + ix);
        }
    }

    /**
     * Resolves a child or sibling id read from the file. It rejects ids out of range, ids of
     * unused slots (stored as null) and ids already linked, then marks the id as linked.
     */
    private DirectoryEntry getChildEntry(List allEntries, int id)
    {
        if (id < 0 || id >= allEntries.size() || allEntries.get(id) == null
                || linkedEntries[id])
        {
            throw new RuntimeException("Invalid directory entry id: " + id);
        }
        linkedEntries[id] = true;
        return (DirectoryEntry)allEntries.get(id);
    }

    /**
     * Checks that the file is large enough, parses the header and creates empty tables. The file
     * must hold at least 512 bytes, then at least three sectors: 1536 bytes for 512-byte sectors
     * or 12288 for 4096-byte ones.
     */
    private void readHeader() throws IOException
    {
        // get the size of this file
        int fileSize = (int)file.length();
        if (DebugLog.isEnabled())
        {
            DebugLog.log("[FileSystemReader] File size: " + fileSize + " Bytes");
        }

        if (fileSize < 512)
        {
            throw new RuntimeException(
                    "The current compound file is too small!!");
        }

        // parse the file header
        header = parseHeader();

        if (fileSize < (header.getSectorSize() * 3))
        {
            throw new RuntimeException(
                    "The current compound file is too small!!");
        }

        // initialize the tables
        fat = new IntArrayList(5);
        miniFat = new IntArrayList(5);
        miniStreamSectors = new IntArrayList(5);
    }

    /**
     * Recursively mirrors dirEntry's linked children into container. Storages become
     * StorageDirectory nodes filled the same way; every other entry becomes a StreamEntryImpl
     * whose data is located through a chain of absolute byte offsets.
     */
    private void createEntries(PerThreadData data, DirectoryEntry dirEntry,
                               StorageDirectory container)
    {
        List children = dirEntry.getChildren();

        int childLen = children.size();
        for (int childIx = 0; childIx < childLen; childIx++)
        {
            DirectoryEntry child = (DirectoryEntry)children.get(childIx);
            EntryBase entry = null;
            // storage entry
            if (child.getType() == 1)
            {
                entry = new StorageDirectory(child, container);

                // make the child entries
                createEntries(data, child, (StorageDirectory)entry);
            }
            else
            {
                IntArrayList sectorChain = new IntArrayList(5);
                int blockIx = child.getStartSector();

                // build the sector chain
                int blockLen = 0;

                int size = child.getSize();
                int sectorSize;
                // Streams shorter than the cutoff live in the mini stream. The block count is the
                // size rounded up: 100 bytes with 64-byte mini sectors gives 2 blocks, and a
                // 0-byte stream gives none.
                if (size < header.getMiniStreamCutoff())
                {
                    sectorSize = header.getMiniSectorSize();
                    blockLen = (size / sectorSize)
                            + ((size % sectorSize == 0) ? 0 : 1);

                    int miniFatLen = miniFat.getSize();
                    // Walks the mini-FAT for at most blockLen steps, stopping early at
                    // END_OF_CHAIN or at the table length. It records each mini sector's file
                    // offset rather than its number.
                    for (int i = 0; i < blockLen && i < miniFatLen && blockIx != OleHeader.END_OF_CHAIN;
                            blockIx = miniFat.get(blockIx), i++)
                    {
                        // Both checks are needed because the mini-sector number indexes the
                        // mini-FAT and also the offset list built from the mini stream, and the
                        // two can differ in length.
                        checkIndex(blockIx, miniFatLen);
                        checkIndex(blockIx, miniStreamSectors.getSize());
                        sectorChain.add(miniStreamSectors.get(blockIx));
                    }
                }
                else
                {
                    // Large streams walk the FAT the same way. A 5000-byte stream with 512-byte
                    // sectors takes 9 + 1 = 10 sectors, each stored as sectorOffset of its number.
                    sectorSize = header.getSectorSize();
                    blockLen = (size / sectorSize)
                            + ((size % sectorSize == 0) ? 0 : 1);

                    int fatLen = fat.getSize();
                    for (int i = 0; i < blockLen && i < fatLen && blockIx != OleHeader.END_OF_CHAIN;
                            blockIx = fat.get(blockIx), i++)
                    {
                        checkIndex(blockIx, fatLen);
                        sectorChain.add(sectorOffset(blockIx));
                    }
                }

                // for saving the memory
                sectorChain.trimToSize();

                // Ole Stream
                ChainReader chainReader = new ChainReader(data, sectorSize,
                                                          sectorChain, 2, child.getName(), size);

                // The reader receives the block size of the table that built the chain, so the
                // offsets and the block length agree.
                TFRoBinary binary = new TFRoBinary(chainReader);
                entry = new StreamEntryImpl(child, container, binary);
            }
            container.addChild(entry);
        }
    }

    /**
     * Attaches the children of dirEntry, which the file stores as a binary tree of siblings
     * reached through the child id. A stack walks that tree pre-order, right subtree before left,
     * and adds every node as a direct child; storage nodes recurse into their own subtree.
     * Children therefore end up in traversal order, not sorted.
     */
    private void linkChildren(List allEntries, DirectoryEntry dirEntry)
    {
        int childId = dirEntry.getChildId();
        if (childId == OleHeader.NO_STREAM)
        {
            return;
        }

        Stack stack = new Stack();
        stack.push(getChildEntry(allEntries, childId));

        while (!stack.empty())
        {
            DirectoryEntry entry = (DirectoryEntry)stack.pop();

            // link entry
            dirEntry.addChild(entry);

            // if directory
            if (entry.getType() == 1)
            {
                // link children
                linkChildren(allEntries, entry);
            }

            childId = entry.getLeftSiblingId();
            if (childId != OleHeader.NO_STREAM)
            {
                stack.push(getChildEntry(allEntries, childId));
            }

            childId = entry.getRightSiblingId();
            if (childId != OleHeader.NO_STREAM)
            {
                stack.push(getChildEntry(allEntries, childId));
            }
        }
    }

    /**
     * Reads each listed sector and appends its contents to table as sectorSize/4 ints, in list
     * order, so entry k of the table describes sector k. A 512-byte sector gives 128 entries. One
     * buffer is reused for all sectors.
     */
    private void readSectors(IntArrayList sectorAddrs, IntArrayList table)
    {
        int sectorSize = header.getSectorSize();
        int len = sectorSize / 4;
        int numSector = sectorAddrs.getSize();

        byte[] temp = new byte[sectorSize];
        for (int i = 0; i < numSector; i++)
        {
            int offset = sectorOffset(sectorAddrs.get(i));

            ByteUtil.readBlock(file, offset, temp, 0, temp.length);

            table.ensureCapacity(table.getSize() + len);

            for (int j = 0, pos = 0; j < len; j++, pos += 4)
            {
                table.add(ByteUtil.getInt(temp, pos));
            }
        }
    }

    /**
     * Drops the parse tables once the tree exists; the entries keep only their own offset chains.
     */
    private void releaseTables()
    {
        fat = null;
        miniFat = null;
        miniStreamSectors = null;
        linkedEntries = null;
    }

    /**
     * Reads the first 512 bytes whatever the sector size, because every header field and all 109
     * DIFAT slots lie within them.
     */
    private OleHeader parseHeader()
    {
        byte[] temp = new byte[512]; // size of OLE header always corresponds to 512 bytes

        // read the 512 bytes -> 1 Sector
        ByteUtil.readBlock(file, 0, temp, 0, temp.length);

        OleHeader header = new OleHeader();
        header.read(temp);
        if (DebugLog.isEnabled())
        {
            DebugLog.log("[FileSystemReader] Sector Size: " + header.getSectorSize());
        }

        return header;
    }

    /**
     * Collects the numbers of all FAT sectors and loads those sectors into fat. The first numbers
     * come from the header's DIFAT array. Any beyond its length come from a chain of DIFAT
     * sectors, each holding sectorSize/4 - 1 addresses followed by the number of the next DIFAT
     * sector. Example with 512-byte sectors and 200 FAT sectors: 109 come from the header and the
     * other 91 from the first DIFAT sector's 127 slots.
     */
    private void readFat()
    {
        int fatSectorCount = header.getFatSectorCount();

        int[] difat = header.getDifat();
        int difatSectorCount = header.getDifatSectorCount();

        if (!(fatSectorCount > 0))
        {
            throw new RuntimeException(
                    "Illegal block count; minimum count is 1, got "
                    + fatSectorCount + " instead");
        }

        IntArrayList sectorAddrs = new IntArrayList(127);
        int lastIx = 0;

        // load the front difat array
        int sectCount = Math.min(fatSectorCount, difat.length);

        for (int i = 0; i < sectCount; i++, lastIx++)
        {
            sectorAddrs.add(difat[i]);
        }

        // load the extended difat chain
        if (lastIx < fatSectorCount)
        {
            int blockIx = header.getFirstDifatSector();
            if (blockIx < 0)
            {
                throw new RuntimeException(
                        "FAT count exceeds limit, yet DIF index indicates no valid entries");
            }

            int sectorSize = header.getSectorSize();
            // For 512-byte sectors this gives 127 addresses, with the next-sector pointer at byte
            // 508.
            int difatLen = (sectorSize / 4) - 1;
            // the last entry of a DIFAT sector points to the next DIFAT sector
            int nextPointIx = difatLen * 4;

            byte[] temp = new byte[sectorSize];
            for (int i = 0; i < difatSectorCount; i++)
            {
                if (lastIx >= fatSectorCount)
                {
                    break;
                }
                // Takes only the addresses still missing, so the unused slots of a partly filled
                // last DIFAT sector are ignored.
                int difatSectCount = Math.min(fatSectorCount - lastIx,
                        difatLen);
                int offset = sectorOffset(blockIx);

                ByteUtil.readBlock(file, offset, temp, 0, sectorSize);

                sectorAddrs.ensureCapacity(sectorAddrs.getSize()
                        + difatSectCount);

                for (int j = 0, ix = 0; j < difatSectCount; j++, ix += 4, lastIx++)
                {
                    sectorAddrs.add(ByteUtil.getInt(temp, ix));
                }

                blockIx = ByteUtil.getInt(temp, nextPointIx);
                if (blockIx == OleHeader.END_OF_CHAIN)
                {
                    break;
                }
            }
        }

        // Fails when the header's count could not be met, for example when difatSectorCount or the
        // DIFAT chain ends too early.
        if (lastIx != fatSectorCount)
        {
            throw new RuntimeException("Could not find all blocks");
        }

        // read and fill the FAT
        readSectors(sectorAddrs, fat);
    }

    /**
     * Reads every 128-byte directory record along the directory chain into a list whose index is
     * the entry id, then links the tree from the root entry. A 512-byte sector holds 4 records and
     * a 4096-byte sector holds 32.
     */
    private void readDirectory()
    {
        int firstDirBlockIx = header.getFirstDirSector();

        IntArrayList sectorChain = readChain(firstDirBlockIx, fat);
        List dirEntries = new ArrayList();

        int chainLen = sectorChain.getSize();
        int dirEntriesPerSect = header.getSectorSize() / 128;

        byte[] temp;
        for (int i = 0, sectPos = 0; i < chainLen; i++)
        {
            int offset = sectorOffset(sectorChain.get(i));

            for (int j = 0; j < dirEntriesPerSect; j++)
            {
                temp = new byte[128];
                ByteUtil.readBlock(file, offset, temp, 0, temp.length);

                DirectoryEntry dirEntry = new DirectoryEntry();
                dirEntry.read(temp);

                switch (dirEntry.getType())
                {
                    // Root Entry
                    case 5:
                        // Type 5 is the root; it falls through so it still takes its own slot in
                        // the list.
                        rootEntry = dirEntry;
                        // storage and stream entries
                    case 1:
                    case 2:
                        dirEntries.add(dirEntry);
                        break;
                    // Any other type keeps a null slot so that list positions still equal entry
                    // ids; getChildEntry rejects references to these slots.
                    default:
                        dirEntries.add(null);
                        break;
                }

                offset += 128;
                if (DebugLog.isEnabled())
                {
                    DebugLog.log("[FileSystemReader] SID: " + (sectPos++)
                            + ", Type: " + dirEntry.getTypeName() + ", Name: "
                            + dirEntry.getName() + ", Size: " + dirEntry.getSize()
                            + ", Color: " + dirEntry.getColor() + ", ClsID: "
                            + dirEntry.getClassId().toString());
                }
            }
        }

        // The root is marked as already linked so no child or sibling reference can attach it
        // inside the tree.
        linkedEntries = new boolean[dirEntries.size()];
        int rootIx = dirEntries.indexOf(rootEntry);
        if (rootIx >= 0)
        {
            linkedEntries[rootIx] = true;
        }

        linkChildren(dirEntries, rootEntry);
    }

    /**
     * Builds the mini-sector offset list and the mini-FAT. The mini stream is the FAT chain that
     * starts at the root entry's start sector. Each of its sectors is split into
     * sectorSize/miniSize mini sectors, 512/64 = 8, so mini sector 9 lies 64 bytes into the
     * stream's second sector. readFat and readDirectory must have run first.
     */
    private void readMiniFat()
    {
        // at first, read mini-stream sectors
        int firstBlockIx = rootEntry.getStartSector();
        IntArrayList sectorChain = readChain(firstBlockIx, fat);

        int chainLen = sectorChain.getSize();
        int sectorSize = header.getMiniSectorSize();
        int miniSectorCount = header.getSectorSize() / sectorSize;

        int sectorIx = 0;
        for (int i = 0; i < chainLen; i++)
        {
            sectorIx = sectorOffset(sectorChain.get(i));

            for (int j = 0; j < miniSectorCount; j++)
            {
                miniStreamSectors.add(sectorIx);
                sectorIx += sectorSize;
            }
        }

        // then, read the sector chain of mini-FAT
        firstBlockIx = header.getFirstMiniFatSector();
        // The mini-FAT's own sectors are regular sectors chained through the FAT.
        sectorChain = readChain(firstBlockIx, fat);

        // read and fill the mini-FAT
        readSectors(sectorChain, miniFat);
    }

    /**
     * Runs the parse steps in the only order their data allows and returns the root storage. It
     * returns null if anything throws, including the runtime and I/O errors from the checks above.
     * The logged times are cumulative from tempTime.
     */
    StorageDirectory readFileSystem(PerThreadData data)
    {
        StorageDirectory root = null;
        try
        {
            DebugInfo debugInfo = null;
            if (DebugLog.isEnabled())
            {
                debugInfo = new DebugInfo("FileSystemReader/readFileSystem");
                debugInfo.start();
            }

            long tempTime = System.currentTimeMillis();

            // The per-thread RandomAccessFile is left open; PerThreadData closes it.
            file = data.getFile();
            if (DebugLog.isEnabled())
            {
                DebugLog.log("[FileSystemReader] open random access file: "
                        + (System.currentTimeMillis() - tempTime) + " ms");
            }

            // initialize the file and read OLE header and tables...
            readHeader();

            if (DebugLog.isEnabled())
            {
                DebugLog.log("[FileSystemReader] initialize reader: "
                        + (System.currentTimeMillis() - tempTime) + " ms");
            }

            // then, read the sector chain of FAT
            readFat();

            if (DebugLog.isEnabled())
            {
                DebugLog.log("[FileSystemReader] parse FAT(include DIF): "
                        + (System.currentTimeMillis() - tempTime) + " ms");
            }

            // read the all directory entries and create sibling chains
            readDirectory();

            if (DebugLog.isEnabled())
            {
                DebugLog.log("[FileSystemReader] parse Directory Sector: "
                        + (System.currentTimeMillis() - tempTime) + " ms");
            }

            // read mini-FAT and make the list of mini-Stream sectors
            readMiniFat();

            if (DebugLog.isEnabled())
            {
                DebugLog.log("[FileSystemReader] parse mini-FAT: "
                        + (System.currentTimeMillis() - tempTime) + " ms");
            }

            // build the entry tree from the root entry
            root = new StorageDirectory(rootEntry, null);
            createEntries(data, rootEntry, root);

            if (DebugLog.isEnabled())
            {
                DebugLog.log("[FileSystemReader] create Entries: "
                        + (System.currentTimeMillis() - tempTime) + " ms");
            }

            releaseTables();

            if (DebugLog.isEnabled())
            {
                debugInfo.stop();
            }
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            root = null;
        }
        return root;
    }
}
