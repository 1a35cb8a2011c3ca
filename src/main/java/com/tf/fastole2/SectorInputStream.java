/*
 * Seekable InputStream over one stream's data that keeps only a cursor and passes it to
 * ChainReader with each read. setPosition, skip, mark and reset just move that cursor.
 */
package com.tf.fastole2;

import com.tf.io.SeekableInput;

import java.io.InputStream;

public class SectorInputStream extends InputStream implements SeekableInput
{

    private int position;
    private ChainReader reader;
    /**
     * -1 means no mark has been set; reset checks for it.
     */
    private long markedPosition = -1;

    public SectorInputStream(ChainReader chainReader)
    {
        this.reader = chainReader;
        position = 0;
    }

    @Override
    public long getPosition()
    {
        return position;
    }

    @Override
    public void setPosition(long newPosition)
    {
        this.position = (int)newPosition;
    }

    @Override
    public int available()
    {
        return reader.getLength() - position;
    }

    @Override
    public int getLength()
    {
        return reader.getLength();
    }

    @Override
    public void close()
    {
        reader.release();
    }

    /**
     * readLimit is ignored; the mark stays valid until it is replaced.
     */
    @Override
    public void mark(int readLimit)
    {
        markedPosition = position;
    }

    @Override
    public boolean markSupported()
    {
        return true;
    }

    /**
     * Advances only when a byte came back, so the position stays put at the end of the data.
     */
    @Override
    public int read()
    {
        int read = reader.readByte(position);
        if (read != -1)
        {
            position++;
        }
        return read;
    }

    @Override
    public int read(byte[] buffer, int off, int len)
    {
        int read = reader.read(position, buffer, off, len);
        if (read != -1)
        {
            position += read;
        }
        return read;
    }

    /**
     * Does nothing when mark was never called.
     */
    @Override
    public synchronized void reset()
    {
        if (markedPosition >= 0)
        {
            setPosition(markedPosition);
        }
    }

    /**
     * Moves the cursor without reading or clamping and reports all n bytes as skipped.
     */
    @Override
    public long skip(long n)
    {
        position += n;
        return n;
    }
}
