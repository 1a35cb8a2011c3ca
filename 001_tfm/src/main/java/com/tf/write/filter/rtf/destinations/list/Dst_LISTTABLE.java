package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The list table. List numbering is not read from RTF yet, so it is skipped and list paragraphs show without numbers.
 */
public class Dst_LISTTABLE extends Destination
{
    public Dst_LISTTABLE(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
