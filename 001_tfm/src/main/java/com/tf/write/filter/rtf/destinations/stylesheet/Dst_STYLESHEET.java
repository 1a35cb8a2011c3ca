package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The style sheet. Styles are not read from RTF yet: the group is skipped, and paragraphs and runs
 * keep only their direct formatting.
 */
public class Dst_STYLESHEET extends Destination
{
    public Dst_STYLESHEET(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
