package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.RTFReader;

/**
 * A destination group that the reader does not take (a word of type 0 that no destination
 * handles): its content is skipped.
 */
public class UnknownDestination extends Destination
{
    public UnknownDestination(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
