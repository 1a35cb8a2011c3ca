/*
 * Output block that copies one stream entry's bytes to the output and then its zero padding.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamBlock extends PaddedBlock
{

    private StreamEntryImpl entry;

    StreamBlock(StreamEntryImpl entry, int paddingSize)
    {
        super(paddingSize);
        this.entry = entry;
    }

    @Override
    public void dump()
    {
        System.out.println("[StreamBlock] " + entry.getName()
                + ", size: " + entry.getSize() + ", padding: " + padding);
    }

    /**
     * Copies in 8 KiB chunks (8 << 10 = 8192) until read returns a negative count. Errors are
     * printed and rethrown. The input stream is closed in every case, and a failure to close is
     * only printed.
     */
    @Override
    public void write(OutputStream out) throws IOException
    {
        byte[] tempBuffer = null;
        InputStream in = null;
        try
        {
            tempBuffer = new byte[8 << 10];
            in = entry.createInputStream();

            int nRead;
            while ((nRead = in.read(tempBuffer)) >= 0)
            {
                out.write(tempBuffer, 0, nRead);
            }

            writePadding(out, (byte)0x00);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
