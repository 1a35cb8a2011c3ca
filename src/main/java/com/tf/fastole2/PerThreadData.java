/*
 * Gives each thread its own read-only RandomAccessFile on one file plus a reusable read buffer, so
 * threads reading streams do not share a file pointer. A state is created on a thread's first
 * request and kept until closeAll, which closes every file.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

final class PerThreadData
{

    private File file;
    /**
     * One ThreadFileState per thread that has asked for a file; entries are never removed before
     * closeAll.
     */
    private List threadStates = new ArrayList();
    private int bufferSize = 512;

    PerThreadData(File file)
    {
        this.file = file;
    }

    /**
     * Synchronized so that two threads cannot add states at once. Searches newest first by thread
     * identity. On a miss it opens a new handle with a buffer of bufferSize bytes and records it;
     * a missing file becomes a RuntimeException.
     */
    public final synchronized ThreadFileState getThreadState()
    {
        ThreadFileState state = null;
        Thread thread = Thread.currentThread();
        for (int i = threadStates.size() - 1; i >= 0; i--)
        {
            state = (ThreadFileState)threadStates.get(i);

            if (state.thread == thread)
            {
                return state;
            }
        }

        byte[] buffer = new byte[bufferSize];

        // open a separate reader for the current thread
        try
        {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            state = new ThreadFileState(thread, raf);
            state.buffer = buffer;
            threadStates.add(state);
        }
        catch (FileNotFoundException fnfe)
        {
            throw new RuntimeException(fnfe);
        }

        return state;
    }
    
    /**
     * Records reader as the current user of this thread's buffer and replaces the buffer when it
     * is smaller than bufferSize. The buffer never shrinks, and its old contents are not kept.
     */
    public void prepareBuffer(int bufferSize, ChainReader reader)
    {
        ThreadFileState state = getThreadState();
        state.reader = reader;

        byte[] buffer = state.buffer;
        if (buffer == null
                || buffer.length < bufferSize)
        {
            if (DebugLog.isEnabled())
            {
                CategoryLog.log(LogCategory.COMMON, "[PerThreadData] allocating " + bufferSize + " bytes");
            }

            buffer = new byte[bufferSize];
            state.buffer = buffer;
        }
    }
    
    public RandomAccessFile getFile()
    {
        return getThreadState().file;
    }

    /**
     * Closes every handle, printing any close failure and continuing. threadStates is null
     * afterwards, so no other method may be called.
     */
    public void closeAll()
    {
        for (int i = 0, len = threadStates.size(); i < len; i++)
        {
            ThreadFileState state = (ThreadFileState)threadStates.get(i);

            try
            {
                state.file.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        threadStates = null;
    }
}
