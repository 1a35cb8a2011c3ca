package com.tf.write.filter.rtf.destinations.protusertbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The users of protected ranges: the viewer edits nothing, so the table is skipped.
 */
public class Dst_PROTUSERTBL extends Destination
{
    public Dst_PROTUSERTBL(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
