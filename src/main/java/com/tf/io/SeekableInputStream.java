package com.tf.io;

/**
 * A seekable stream over data of known length. The stream offset is the position in the whole stream
 * that the data comes from; for a stream over a whole entry it is the position itself.
 */
public interface SeekableInputStream extends SeekableStream {

    int getLength();

    default long getStreamOffset() {
        return getPosition();
    }
}
