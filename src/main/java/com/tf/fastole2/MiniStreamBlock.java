/*
 * Output block that writes a list of DataBlocks back to back, then a run of zero bytes whose
 * length is given at construction.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

final class MiniStreamBlock extends PaddedBlock
{

    private List blocks;

    MiniStreamBlock(List blocks, int paddingSize)
    {
        super(paddingSize);
        this.blocks = blocks;
    }

    @Override
    public void dump()
    {
        System.out.println("[MiniStreamBlock] Mini-Stream set, padding: " + padding);
    }

    /**
     * Blocks are written in list order. Any exception is printed and rethrown unchanged, and the
     * padding is written only when every block succeeded.
     */
    @Override
    public void write(OutputStream out) throws IOException
    {
        try
        {
            int nBlock = blocks.size();
            for (int i = 0; i < nBlock; i++)
            {
                DataBlock block = (DataBlock)blocks.get(i);

                if (DebugLog.isEnabled())
                {
                    block.dump();
                }

                block.write(out);
            }

            writePadding(out, (byte)0x00);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
}
