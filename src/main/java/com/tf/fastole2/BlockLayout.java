/*
 * Plans the sector layout of a compound file before it is written. getBlocks sorts the stream
 * entries into mini-stream and regular streams, sizes the FAT, DIFAT, mini-FAT and directory,
 * assigns consecutive sectors in a fixed order, and writes start sectors and sizes back into the
 * directory entries and the header. The returned blocks are in that same order, so writing them
 * one after another puts each sector where the tables say. The root entry must be set and the
 * entries added before getBlocks is called.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a compound file to be written: after the header come the FAT, DIFAT, mini-FAT and directory
 * sectors, then the mini stream (every stream below the cutoff, each padded to 64 bytes) and the other
 * streams. It fills in the header and the entries' start sectors and sizes, and gives the blocks in file
 * order.
 */
final class BlockLayout
{

    /**
     * Markers stored in the FAT for the sectors that hold the FAT itself and the DIFAT.
     */
    private static final int FATSECT = 0xFFFFFFFD;
    private static final int DIFSECT = 0xFFFFFFFC;

    private final OleHeader header;
    private DirectoryEntry rootEntry;
    /**
     * Entry i is written into directory slot i, so this order fixes each entry's slot.
     */
    private final List entries = new ArrayList();

    BlockLayout(OleHeader header)
    {
        this.header = header;
    }

    void setRootEntry(DirectoryEntry rootEntry)
    {
        this.rootEntry = rootEntry;
    }

    void addEntries(List list)
    {
        entries.addAll(list);
    }

    private static int sectors(long bytes, int sectorSize)
    {
        // Rounds up: 100 bytes with 64-byte sectors gives 2, and 0 bytes gives 0.
        return (int)((bytes + sectorSize - 1) / sectorSize);
    }

    /** Links count sectors from start into one chain of the table. */
    private static void chain(int[] table, int start, int count)
    {
        // With count 0 nothing is written; start 5 and count 3 give table[5]=6, table[6]=7,
        // table[7]=END_OF_CHAIN.
        for (int i = 0; i < count; i++)
        {
            table[start + i] = (i == count - 1) ? OleHeader.END_OF_CHAIN : start + i + 1;
        }
    }

    List getBlocks()
    {
        int sectorSize = header.getSectorSize();
        int miniSize = header.getMiniSectorSize();
        int cutoff = header.getMiniStreamCutoff();

        List miniBlocks = new ArrayList();
        List bigStreams = new ArrayList();
        List miniFat = new ArrayList();
        int miniSectors = 0;
        int bigSectors = 0;
        for (Object o : entries)
        {
            EntryBase entry = (EntryBase)o;
            DirectoryEntry dir = entry.getDirectoryEntry();
            if (!(entry instanceof StreamEntryImpl))
            {
                // The root's start and size are set later from the mini stream, so only other
                // non-stream entries are zeroed here.
                if (dir != rootEntry)
                {
                    dir.setStartSector(0);
                    dir.setSize(0);
                }
                continue;
            }
            StreamEntryImpl stream = (StreamEntryImpl)entry;
            int size = stream.getSize();
            dir.setSize(size);
            if (size == 0)
            {
                dir.setStartSector(OleHeader.END_OF_CHAIN);
            }
            else if (size < cutoff)
            {
                int n = sectors(size, miniSize);
                dir.setStartSector(miniSectors);
                for (int k = 0; k < n; k++)
                {
                    miniFat.add(k == n - 1 ? OleHeader.END_OF_CHAIN : miniSectors + k + 1);
                }
                miniSectors += n;
                miniBlocks.add(new StreamBlock(stream, n * miniSize - size));
            }
            else
            {
                // Regular streams are only counted here, because their sectors follow the tables
                // and are assigned later.
                bigStreams.add(stream);
                bigSectors += sectors(size, sectorSize);
            }
        }

        int intsPerSector = sectorSize / 4;
        int miniStreamSize = miniSectors * miniSize;
        int nMiniStream = sectors(miniStreamSize, sectorSize);
        int nMiniFat = sectors(miniFat.size() * 4L, sectorSize);
        // Each directory entry takes 128 bytes; 5 entries with 512-byte sectors need 640 bytes, so
        // 2 sectors.
        int nDir = sectors(entries.size() * 128L, sectorSize);
        int others = nMiniFat + nDir + nMiniStream + bigSectors;

        // The FAT has to cover its own sectors and the DIFAT's too.
        int nFat = 1;
        int nDifat;
        // Grows the FAT until it covers every sector including its own and the DIFAT's; past 109
        // FAT sectors each DIFAT sector adds intsPerSector-1 more. With 512-byte sectors and
        // others 200, nFat 1 needs sectors(804)=2, then nFat 2 needs sectors(808)=2 and the loop
        // stops.
        while (true)
        {
            nDifat = nFat > 109 ? sectors(nFat - 109, intsPerSector - 1) : 0;
            int need = sectors((others + nFat + nDifat) * 4L, sectorSize);
            if (need <= nFat)
            {
                break;
            }
            nFat = need;
        }

        int[] fat = new int[nFat * intsPerSector];
        java.util.Arrays.fill(fat, OleHeader.FREESECT);
        int next = 0;
        int[] difat = new int[109];
        java.util.Arrays.fill(difat, OleHeader.FREESECT);
        int[] fatSectors = new int[nFat];
        // FAT sectors take the first sector numbers, and the first 109 of them are listed in the
        // header's DIFAT.
        for (int i = 0; i < nFat; i++, next++)
        {
            fat[next] = FATSECT;
            fatSectors[i] = next;
            if (i < 109)
            {
                difat[i] = next;
            }
        }
        // Sectors follow in the order FAT, DIFAT, mini-FAT, directory, mini stream, regular
        // streams, the same order as the returned blocks.
        int difatStart = next;
        for (int i = 0; i < nDifat; i++, next++)
        {
            fat[next] = DIFSECT;
        }
        int miniFatStart = next;
        chain(fat, next, nMiniFat);
        next += nMiniFat;
        int dirStart = next;
        chain(fat, next, nDir);
        next += nDir;
        int miniStreamStart = next;
        chain(fat, next, nMiniStream);
        next += nMiniStream;
        List blocks = new ArrayList();
        List streamBlocks = new ArrayList();
        for (Object o : bigStreams)
        {
            StreamEntryImpl stream = (StreamEntryImpl)o;
            int n = sectors(stream.getSize(), sectorSize);
            stream.getDirectoryEntry().setStartSector(next);
            chain(fat, next, n);
            next += n;
            // Each regular stream is padded up to whole sectors.
            streamBlocks.add(new StreamBlock(stream, n * sectorSize - stream.getSize()));
        }

        header.setFatSectorCount(nFat);
        header.setDifat(difat);
        // With no DIFAT or mini-FAT sectors, their first sector is END_OF_CHAIN.
        header.setFirstDifatSector(nDifat > 0 ? difatStart : OleHeader.END_OF_CHAIN);
        header.setDifatSectorCount(nDifat);
        header.setFirstMiniFatSector(nMiniFat > 0 ? miniFatStart : OleHeader.END_OF_CHAIN);
        header.setMiniFatSectorCount(nMiniFat);
        header.setFirstDirSector(dirStart);
        // The root entry holds the mini stream's start sector and its byte size.
        rootEntry.setStartSector(nMiniStream > 0 ? miniStreamStart : OleHeader.END_OF_CHAIN);
        rootEntry.setSize(miniStreamSize);

        // the DIFAT sectors hold the FAT sector numbers past the header's 109, and a link each
        int[] difatTable = new int[nDifat * intsPerSector];
        java.util.Arrays.fill(difatTable, OleHeader.FREESECT);
        for (int i = 109, pos = 0; i < nFat; i++, pos++)
        {
            // The last slot of each DIFAT sector is kept for its link; with 128 ints per sector,
            // FAT sectors 109..235 fill slots 0..126 and the next goes to slot 128.
            if (pos % intsPerSector == intsPerSector - 1)
            {
                pos++;
            }
            difatTable[pos] = fatSectors[i];
        }
        for (int i = 0; i < nDifat; i++)
        {
            // Each DIFAT sector links to the next one and the last ends the chain.
            difatTable[i * intsPerSector + intsPerSector - 1] =
                    (i == nDifat - 1) ? OleHeader.END_OF_CHAIN : difatStart + i + 1;
        }

        int[] miniFatTable = new int[nMiniFat * intsPerSector];
        java.util.Arrays.fill(miniFatTable, OleHeader.FREESECT);
        for (int i = 0; i < miniFat.size(); i++)
        {
            miniFatTable[i] = ((Integer)miniFat.get(i)).intValue();
        }

        blocks.add(new HeaderBlock());
        blocks.add(new IntTableBlock("FAT", fat));
        // When there are no DIFAT or mini-FAT sectors these tables are empty and write no bytes.
        blocks.add(new IntTableBlock("DIFAT", difatTable));
        blocks.add(new IntTableBlock("mini-FAT", miniFatTable));
        // The slot count fills the directory sectors completely.
        blocks.add(new DirectoryBlock(nDir * sectorSize / 128));
        if (nMiniStream > 0)
        {
            // The mini stream is padded to a whole sector and only written when it has sectors.
            blocks.add(new MiniStreamBlock(miniBlocks, nMiniStream * sectorSize - miniStreamSize));
        }
        blocks.addAll(streamBlocks);
        return blocks;
    }

    private final class HeaderBlock implements DataBlock
    {
        @Override
        public void dump()
        {
            System.out.println("[HeaderBlock] FAT sectors: " + header.getFatSectorCount());
        }

        @Override
        public void write(OutputStream out) throws IOException
        {
            // The header is written with the values getBlocks set on it.
            header.write(out);
        }
    }

    private static final class IntTableBlock implements DataBlock
    {
        private final String name;
        private final int[] values;

        IntTableBlock(String name, int[] values)
        {
            this.name = name;
            this.values = values;
        }

        @Override
        public void dump()
        {
            System.out.println("[IntTableBlock] " + name + ", entries: " + values.length);
        }

        @Override
        public void write(OutputStream out) throws IOException
        {
            byte[] bytes = new byte[values.length * 4];
            for (int i = 0; i < values.length; i++)
            {
                // Each table value takes four bytes.
                ByteUtil.putInt(bytes, i * 4, values[i]);
            }
            out.write(bytes);
        }
    }

    private final class DirectoryBlock implements DataBlock
    {
        private final int slots;

        DirectoryBlock(int slots)
        {
            this.slots = slots;
        }

        @Override
        public void dump()
        {
            System.out.println("[DirectoryBlock] entries: " + entries.size() + ", slots: " + slots);
        }

        @Override
        public void write(OutputStream out) throws IOException
        {
            byte[] bytes = new byte[slots * 128];
            for (int i = 0; i < slots; i++)
            {
                // Slots past the last entry are written from a new DirectoryEntry.
                DirectoryEntry entry = i < entries.size()
                        ? ((EntryBase)entries.get(i)).getDirectoryEntry() : new DirectoryEntry();
                entry.write(bytes, i * 128);
            }
            out.write(bytes);
        }
    }
}
