package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import tfm.docprops.CustomProperties;

/**
 * User-defined document properties; the viewer shows none of them, so they are skipped.
 */
public class Dst_USERPROPS extends Destination
{
    public Dst_USERPROPS(RTFReader reader, CustomProperties props)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
