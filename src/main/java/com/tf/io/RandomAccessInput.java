package com.tf.io;

import java.io.IOException;

/**
 * An input stream over a window of data that can seek forward and back inside it.
 */
public interface RandomAccessInput extends SeekableInputStream {

    int available() throws IOException;

    int read() throws IOException;

    void mark(int readLimit);

    void close() throws IOException;
}
