package com.tf.fastole2;

import tfm.intlist.IntArrayList;

/**
 * Reads one stream of a compound file through the file offsets of its sectors. Reads go through the
 * calling thread's buffer, which is filled readAhead sectors at a time.
 */
public final class ChainReader
{

    private final PerThreadData data;
    private final int sectorSize;
    private final IntArrayList chain;
    private final int readAhead;
    private final String name;
    private final int length;

    ChainReader(PerThreadData data, int sectorSize, IntArrayList chain, int readAhead, String name, int length)
    {
        this.data = data;
        this.sectorSize = sectorSize;
        this.chain = chain;
        this.readAhead = Math.max(1, readAhead);
        this.name = name;
        // A chain shorter than the stated size ends the stream early.
        this.length = Math.min(length, chain.getSize() * sectorSize);
    }

    public int getLength()
    {
        return length;
    }

    String getName()
    {
        return name;
    }

    /**
     * Makes the thread's buffer hold the byte at position, and returns the thread's state.
     */
    private ThreadFileState fill(int position)
    {
        ThreadFileState state = data.getThreadState();
        if (state.reader == this && position >= state.bufferStart && position < state.bufferEnd)
        {
            return state;
        }
        data.prepareBuffer(sectorSize * readAhead, this);
        int first = position / sectorSize;
        int last = Math.min(chain.getSize(), first + readAhead);
        byte[] buffer = state.buffer;
        int end = first * sectorSize;
        for (int i = first; i < last && end < length; i++)
        {
            int n = Math.min(sectorSize, length - end);
            ByteUtil.readBlock(state.file, chain.get(i) & 0xffffffffL, buffer, end - first * sectorSize, n);
            end += n;
        }
        state.bufferStart = first * sectorSize;
        state.bufferEnd = end;
        return state;
    }

    /** The byte at position, 0 to 255, or -1 past the end. */
    public int readByte(int position)
    {
        if (position < 0 || position >= length)
        {
            return -1;
        }
        ThreadFileState state = fill(position);
        return state.buffer[position - state.bufferStart] & 0xff;
    }

    /** Reads up to len bytes at position into buffer; -1 past the end. */
    public int read(int position, byte[] buffer, int off, int len)
    {
        if (position >= length)
        {
            return -1;
        }
        int total = Math.min(len, length - position);
        int done = 0;
        while (done < total)
        {
            ThreadFileState state = fill(position + done);
            int from = position + done - state.bufferStart;
            int n = Math.min(total - done, state.bufferEnd - (position + done));
            System.arraycopy(state.buffer, from, buffer, off + done, n);
            done += n;
        }
        return total;
    }

    /** Gives up the calling thread's buffer if this reader filled it last. */
    public void release()
    {
        ThreadFileState state = data.getThreadState();
        if (state.reader == this)
        {
            state.reader = null;
        }
    }
}
