package com.tf.write.filter.rtf.destinations.pgptbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The paragraph group properties table (for HTML export), skipped.
 */
public class Dst_PGPTBL extends Destination
{
    public Dst_PGPTBL(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
