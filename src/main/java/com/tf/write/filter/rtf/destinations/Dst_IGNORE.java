/*
 * Destination whose only behavior is setting the skip-data flag on construction.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.RTFReader;

public class Dst_IGNORE extends Destination
{
    public Dst_IGNORE(RTFReader doc)
    {
        super(doc);
        setNeedSkipData(true);
    }
}
