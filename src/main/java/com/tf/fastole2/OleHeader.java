/*
 * Holds the fields of a compound-file header and converts them to and from bytes. read parses and
 * validates a header buffer, and write emits one sector-sized buffer. createDefault gives a header
 * with no FAT, directory, mini-FAT or DIFAT sectors yet. Sector and mini-sector sizes are kept as
 * shifts and exposed as byte sizes.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hpsf.ClassID;

public class OleHeader
{

    //  Header Block Constants
    static final long _signature = -2226271756974174256L;
    /**
     * Byte offsets inside the header; the sector shift is at 0x1e and the mini-sector shift
     * follows at 0x20.
     */
    private static final int BIG_BLOCK_SIZE_DETAILS_OFFSET = 0x1e;
    private static final int BAT_COUNT_OFFSET = 0x2c;
    private static final int DIRECTORY_START_OFFSET = 0x30;
    private static final int SBAT_START_OFFSET = 0x3c;
    private static final int SBAT_BLOCK_COUNT_OFFSET = 0x40;
    private static final int XBAT_START_OFFSET = 0x44;
    private static final int XBAT_COUNT_OFFSET = 0x48;
    /**
     * The 109 four-byte DIFAT entries start here and end exactly at byte 512 (76 + 109 * 4).
     */
    private static final int BAT_ARRAY_OFFSET = 0x4C;
    /**
     * NO_STREAM and FREESECT are both -1; END_OF_STREAM_VALUE and END_OF_CHAIN are both -2.
     */
    static final int NO_STREAM = (-1);
    private static final int END_OF_STREAM_VALUE = -2; // 0xFFFFFFFE
    static final int FREESECT = 0xFFFFFFFF;
    static final int END_OF_CHAIN = 0xFFFFFFFE;
    private int fatSectorCount;
    private int firstDirSector;
    private int firstMiniFatSector;
    private int miniFatSectorCount;
    private int miniStreamCutoff;
    private int firstDifatSector;
    private int difatSectorCount;
    /**
     * Read from 0x28, but write emits it there only when minorVersion is 4 and writes 0 otherwise.
     */
    private int numDirSectors;
    private ClassID clsid;
    /**
     * The first 109 FAT sector numbers; readFat takes any further ones from DIFAT sectors.
     */
    private int difat[];
    private int sectorShift;
    private int miniSectorShift;
    private int transactionSignature;
    private int minorVersion;
    private int byteOrder;

    /**
     * Defaults are 512-byte sectors, 64-byte mini sectors and a 4096-byte mini-stream cutoff.
     * Every chain start is -2 and every header DIFAT slot is free.
     */
    public static OleHeader createDefault()
    {
        OleHeader header = new OleHeader();

        final ClassID CLASSID = new ClassID();
        header.setClsid(CLASSID);
        header.setMinorVersion(0x3);
        header.setTransactionSignature(0x3e);
        header.setByteOrder(0xFFFE);
        header.setSectorShift(9);          // 512 byte
        header.setMiniSectorShift(6);      // 64 byte
        header.setFatSectorCount(0);
        header.setFirstDirSector(-2);      // -2 means end of a chain.
        header.setMiniStreamCutoff(4096);
        header.setFirstMiniFatSector(END_OF_STREAM_VALUE);
        header.setMiniFatSectorCount(0);
        header.setFirstDifatSector(END_OF_STREAM_VALUE);
        header.setDifatSectorCount(0);

        // initialize DIFAT array; 109 entries fill the rest of the header
        int num = 109;
        int[] difat = new int[num];
        for (int i = 0, len = difat.length; i < len; i++)
        {
            difat[i] = FREESECT;
        }
        header.setDifat(difat);

        return header;
    }

    /**
     * Reads the 109 header DIFAT entries starting at 0x4C; data must hold at least 512 bytes.
     */
    private int[] readDifat(byte[] data)
    {
        int len = 109;
        int[] difatArray = new int[len];

        int pos = BAT_ARRAY_OFFSET;
        for (int i = 0; i < len; i++)
        {
            difatArray[i] = ByteUtil.getInt(data, pos);
            pos += 4;
        }

        return difatArray;
    }

    public void setTransactionSignature(int transactionSignature)
    {
        this.transactionSignature = transactionSignature;
    }

    /**
     * Fills a buffer the size of one sector and writes it in one call, so with 4096-byte sectors
     * everything past byte 512 stays zero. clsid must be set and the DIFAT array must hold at
     * least 109 entries, as createDefault and read both ensure.
     */
    public void write(final OutputStream stream) throws IOException
    {
        byte[] headerBuffer = new byte[getSectorSize()];

        // magic number
        ByteUtil.putLong(headerBuffer, 0, _signature);
        clsid.write(headerBuffer, 8);
        ByteUtil.putShort(headerBuffer, 0x18, transactionSignature);
        ByteUtil.putShort(headerBuffer, 0x1a, minorVersion);
        ByteUtil.putShort(headerBuffer, 0x1c, byteOrder);
        ByteUtil.putShort(headerBuffer, 0x1e, sectorShift);
        ByteUtil.putShort(headerBuffer, 0x20, miniSectorShift);
        ByteUtil.putShort(headerBuffer, 0x22, 0); // reserved
        ByteUtil.putInt(headerBuffer, 0x24, 0); // reserved
        ByteUtil.putInt(headerBuffer, 0x28,
                minorVersion == 4 ? numDirSectors : 0);
        ByteUtil.putInt(headerBuffer, 0x2c, fatSectorCount);

        ByteUtil.putInt(headerBuffer, 0x30, firstDirSector);
        ByteUtil.putInt(headerBuffer, 0x34, 0); // reserved
        ByteUtil.putInt(headerBuffer, 0x38,
                miniStreamCutoff);

        ByteUtil.putInt(headerBuffer, 0x3c,
                firstMiniFatSector);
        ByteUtil.putInt(headerBuffer, 0x40, miniFatSectorCount);

        ByteUtil.putInt(headerBuffer, 0x44,
                firstDifatSector);
        ByteUtil.putInt(headerBuffer, 0x48,
                difatSectorCount);

        // fill the DIFAT entries in the rest of header.
        int pos = BAT_ARRAY_OFFSET;
        for (int j = 0; j < 109; j++)
        {
            ByteUtil.putInt(headerBuffer, pos, difat[j]);
            pos += 4;
        }

        // write the header
        stream.write(headerBuffer, 0, headerBuffer.length);
    }

    public void setClsid(ClassID clsid)
    {
        this.clsid = clsid;
    }

    /**
     * Validates before storing anything: the signature, byte order 0xFFFE, sector shift 9 or 12
     * (512 or 4096 bytes) and mini-sector shift 6 (64 bytes). Any mismatch throws
     * IllegalStateException and leaves the fields unchanged. data must hold the full 512-byte
     * header.
     */
    public void read(byte[] data)
    {
        // verify the OLE signature
        long signature = ByteUtil.getLong(data, 0);
        if (signature != _signature)
        {
            // otherwise, this is not OLE file
            throw new IllegalStateException(
                    "Invalid header signature; read "
                    + signature + ", expected " + _signature);
        }

        // check the byte order field
        int byteOrder = ByteUtil.getUShort(data, 0x1c);
        if (byteOrder != 0xFFFE)
        {
            // doesn't support the order.
            throw new IllegalStateException(
                    "OleFileSystem doesn't support the current byte ordering!!");
        }

        int sectorShift = ByteUtil.getUShort(data, BIG_BLOCK_SIZE_DETAILS_OFFSET);
        if (sectorShift != 12
                && sectorShift != 9)
        {
            throw new IllegalStateException(
                    "The sector shift field has invalid value!!");
        }

        int miniSectorShift = ByteUtil.getUShort(data, BIG_BLOCK_SIZE_DETAILS_OFFSET + 2);
        if (miniSectorShift != 6)
        {
            throw new IllegalStateException(
                    "The mini-sector shift field has invalid value!!");
        }

        setClsid(new ClassID(data, 8));
        setTransactionSignature(ByteUtil.getUShort(data, 0x18));

        setMinorVersion(ByteUtil.getUShort(data, 0x1a));
        setByteOrder(byteOrder);
        setSectorShift(sectorShift);
        setMiniSectorShift(miniSectorShift);

        // FAT sector count
        setFatSectorCount(ByteUtil.getInt(data, BAT_COUNT_OFFSET));

        // Stored whatever the version; write decides whether to emit it.
        setNumDirSectors(ByteUtil.getInt(data, 0x28));

        // all start values of chains
        setFirstDirSector(ByteUtil.getInt(data, DIRECTORY_START_OFFSET));
        setMiniStreamCutoff(ByteUtil.getInt(data, 0x38));
        setFirstMiniFatSector(ByteUtil.getInt(data, SBAT_START_OFFSET));
        setMiniFatSectorCount(ByteUtil.getInt(data, SBAT_BLOCK_COUNT_OFFSET));
        setFirstDifatSector(ByteUtil.getInt(data, XBAT_START_OFFSET));
        setDifatSectorCount(ByteUtil.getInt(data, XBAT_COUNT_OFFSET));

        setDifat(readDifat(data));
    }

    public void setDifat(int[] difat)
    {
        this.difat = difat;
    }

    /**
     * 1 << sectorShift: a shift of 9 gives 512 and 12 gives 4096.
     */
    public int getSectorSize()
    {
        return 1 << sectorShift;
    }

    public void setMinorVersion(int minorVersion)
    {
        this.minorVersion = minorVersion;
    }

    /**
     * 64 for any header from read or createDefault, since both use a shift of 6.
     */
    public int getMiniSectorSize()
    {
        return 1 << miniSectorShift;
    }

    public void setByteOrder(int byteOrder)
    {
        this.byteOrder = byteOrder;
    }

    public int getFatSectorCount()
    {
        return fatSectorCount;
    }

    public void setSectorShift(int sectorShift)
    {
        this.sectorShift = sectorShift;
    }

    public int getFirstDirSector()
    {
        return firstDirSector;
    }

    public void setMiniSectorShift(int miniSectorShift)
    {
        this.miniSectorShift = miniSectorShift;
    }

    /**
     * Streams smaller than this byte count are placed in the mini stream; createDefault sets 4096.
     */
    public int getMiniStreamCutoff()
    {
        return miniStreamCutoff;
    }

    public void setNumDirSectors(int numDirSectors)
    {
        this.numDirSectors = numDirSectors;
    }

    public int getFirstMiniFatSector()
    {
        return firstMiniFatSector;
    }

    public void setFatSectorCount(int fatSectorCount)
    {
        this.fatSectorCount = fatSectorCount;
    }

    public int getMiniFatSectorCount()
    {
        return miniFatSectorCount;
    }

    public void setFirstDirSector(int firstDirSector)
    {
        this.firstDirSector = firstDirSector;
    }

    public int getFirstDifatSector()
    {
        return firstDifatSector;
    }

    public void setMiniStreamCutoff(int miniStreamCutoff)
    {
        this.miniStreamCutoff = miniStreamCutoff;
    }

    public int getDifatSectorCount()
    {
        return difatSectorCount;
    }

    public void setFirstMiniFatSector(int firstMiniFatSector)
    {
        this.firstMiniFatSector = firstMiniFatSector;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public int[] getDifat()
    {
        return difat;
    }

    public void setMiniFatSectorCount(int miniFatSectorCount)
    {
        this.miniFatSectorCount = miniFatSectorCount;
    }

    public void setFirstDifatSector(int firstDifatSector)
    {
        this.firstDifatSector = firstDifatSector;
    }

    public void setDifatSectorCount(int difatSectorCount)
    {
        this.difatSectorCount = difatSectorCount;
    }
}
