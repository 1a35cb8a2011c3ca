package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.wordml.Paragraph2;

/**
 * An index entry: hidden text that only an index built from it shows, skipped.
 */
public class Dst_XE extends Destination
{
    public Dst_XE(RTFReader reader, Paragraph2 para)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
