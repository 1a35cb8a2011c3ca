package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A run of bytes of a compound file being written.
 */
interface DataBlock
{

    void dump();

    void write(OutputStream out) throws IOException;
}
