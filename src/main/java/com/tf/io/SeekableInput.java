package com.tf.io;

import java.io.IOException;

/**
 * An input stream that moves by setting its position; seeking sets the position.
 */
public interface SeekableInput extends SeekableInputStream {

    void setPosition(long position);

    int available() throws IOException;

    int read() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    void close() throws IOException;

    @Override
    default void seek(long position) {
        setPosition(position);
    }
}
