package com.tf.show.filter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a presentation to a stream in the format of the filter type.
 */
public interface IShowWriter {

    void write(OutputStream out, String path, int filterType) throws IOException;
}
