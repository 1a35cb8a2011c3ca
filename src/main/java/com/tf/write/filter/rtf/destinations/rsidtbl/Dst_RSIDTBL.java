package com.tf.write.filter.rtf.destinations.rsidtbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The revision save id table: ids that only tell editing sessions apart, skipped.
 */
public class Dst_RSIDTBL extends Destination
{
    public Dst_RSIDTBL(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
