/*
 * Exposes one compound file stream as a RoBinary by forwarding each access to its ChainReader, so
 * bytes are fetched from the file on demand through the reader's per-thread buffer.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import office.docio.RoBinary;

/**
 * The bytes of one compound file stream, read in place from the file.
 */
public class TFRoBinary extends RoBinary
{

    private final ChainReader reader;

    TFRoBinary(ChainReader reader)
    {
        this.reader = reader;
    }

    @Override
    public void close()
    {
        reader.release();
    }

    @Override
    public byte[] copyToBytes(int offset, int length)
    {
        byte[] bytes = new byte[length];
        // The array always has length elements; a range running past the stream's end leaves its
        // tail zero.
        reader.read(offset, bytes, 0, length);
        return bytes;
    }

    @Override
    public InputStream createInputStream()
    {
        return new SectorInputStream(reader);
    }

    @Override
    public byte get(int idx)
    {
        return (byte)reader.readByte(idx);
    }

    @Override
    public byte[] getBytes()
    {
        return copyToBytes();
    }

    @Override
    public int getSize()
    {
        return reader.getLength();
    }

    @Override
    public void writeTo(OutputStream os) throws IOException
    {
        byte[] buffer = new byte[8192];
        int size = getSize();
        for (int pos = 0; pos < size; )
        {
            // Each call copies at least one byte because pos stays below the size, so a 20000-byte
            // stream is written as 8192, 8192 and 3616 bytes.
            int n = reader.read(pos, buffer, 0, Math.min(buffer.length, size - pos));
            os.write(buffer, 0, n);
            pos += n;
        }
    }
}
