/*
 * Packs and unpacks 16-, 32- and 64-bit little-endian values at a given index of a byte array,
 * lowest byte first, and reads a block of a file at an absolute offset, turning an IOException
 * into an unchecked exception.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Little-endian reads and writes on byte arrays, and block reads from a file.
 */
final class ByteUtil
{

    private ByteUtil()
    {
    }

    static int getUShort(byte[] data, int pos)
    {
        // Masking with 0xff keeps a negative byte from sign-extending, so the result is 0 to
        // 65535.
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8;
    }

    static int getInt(byte[] data, int pos)
    {
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8
                | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
    }

    static long getLong(byte[] data, int pos)
    {
        // The low half is masked to unsigned: bytes ff ff ff ff read as int -1 and would otherwise
        // fill all 64 bits.
        return (getInt(data, pos) & 0xffffffffL) | ((long)getInt(data, pos + 4)) << 32;
    }

    static void putShort(byte[] data, int pos, int value)
    {
        data[pos] = (byte)value;
        data[pos + 1] = (byte)(value >>> 8);
    }

    static void putInt(byte[] data, int pos, int value)
    {
        putShort(data, pos, value);
        putShort(data, pos + 2, value >>> 16);
    }

    static void putLong(byte[] data, int pos, long value)
    {
        putInt(data, pos, (int)value);
        putInt(data, pos + 4, (int)(value >>> 32));
    }

    /**
     * Reads len bytes at the file offset; a short file or a read error throws.
     */
    static void readBlock(RandomAccessFile file, long offset, byte[] buffer, int off, int len)
    {
        try
        {
            file.seek(offset);
            file.readFully(buffer, off, len);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
}
