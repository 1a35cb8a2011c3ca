package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Latent style settings (which built-in styles an editor offers), skipped.
 */
public class Dst_LATENTSTYLES extends Destination
{
    public Dst_LATENTSTYLES(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
