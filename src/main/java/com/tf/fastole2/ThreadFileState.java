package com.tf.fastole2;

import java.io.RandomAccessFile;

/**
 * One thread's file handle and read buffer. The buffer holds bytes bufferStart to bufferEnd of the
 * stream of the reader that filled it last.
 */
final class ThreadFileState
{

    final Thread thread;
    final RandomAccessFile file;
    byte[] buffer;
    ChainReader reader;
    int bufferStart;
    int bufferEnd;

    ThreadFileState(Thread thread, RandomAccessFile file)
    {
        this.thread = thread;
        this.file = file;
    }
}
