package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A block followed by padding bytes up to a sector boundary.
 */
abstract class PaddedBlock implements DataBlock
{

    protected final int padding;

    PaddedBlock(int paddingSize)
    {
        this.padding = paddingSize;
    }

    protected void writePadding(OutputStream out, byte value) throws IOException
    {
        for (int i = 0; i < padding; i++)
        {
            out.write(value);
        }
    }
}
