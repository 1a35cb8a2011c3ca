package com.tf.write.filter.rtf.destinations.generator;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import tfm.docprops.DocumentProperties;

/**
 * The name of the program that wrote the file, which the document properties have no place for; skipped.
 */
public class Dst_GENERATOR extends Destination
{
    public Dst_GENERATOR(RTFReader reader, DocumentProperties props)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
