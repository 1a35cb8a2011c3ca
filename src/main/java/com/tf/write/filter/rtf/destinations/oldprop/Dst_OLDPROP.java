package com.tf.write.filter.rtf.destinations.oldprop;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Properties before a tracked formatting change: the viewer shows the document as it is now, so they are skipped.
 */
public class Dst_OLDPROP extends Destination
{
    public Dst_OLDPROP(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
