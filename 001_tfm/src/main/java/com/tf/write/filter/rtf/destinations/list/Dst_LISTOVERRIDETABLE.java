package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The list override table, skipped with the list table.
 */
public class Dst_LISTOVERRIDETABLE extends Destination
{
    public Dst_LISTOVERRIDETABLE(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
