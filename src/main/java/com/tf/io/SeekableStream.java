package com.tf.io;

import java.io.IOException;

/**
 * A stream whose read position can be asked for and moved.
 */
public interface SeekableStream {

    long getPosition();

    void seek(long position) throws IOException;
}
