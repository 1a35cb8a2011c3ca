package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * The document background shape. Shapes are not read from RTF (ShapeManager does not compile yet),
 * so it is skipped.
 */
public class Dst_BACKGROUND extends Destination
{
    public Dst_BACKGROUND(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
