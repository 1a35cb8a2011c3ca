package com.tf.write.filter.rtf.destinations.filetbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The file table (the files of a master document): the viewer shows no subdocuments, so its content is skipped.
 */
public class Dst_FILETBL extends Destination
{
    public Dst_FILETBL(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
