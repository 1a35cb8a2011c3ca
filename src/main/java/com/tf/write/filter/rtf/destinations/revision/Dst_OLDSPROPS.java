package com.tf.write.filter.rtf.destinations.revision;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.SEP;
import com.tf.write.filter.xmlmodel.wordml.W_sectPr;

/**
 * The section properties before a tracked change: their words fill the old properties that the
 * change mark keeps; the current ones are left as they are.
 */
public class Dst_OLDSPROPS extends Destination
{
    private final SEP sep;

    public Dst_OLDSPROPS(RTFReader reader, W_sectPr oldSectPr, W_sectPr curSectPr)
    {
        super(reader);
        sep = new SEP(reader, new BRC(reader), oldSectPr);
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        return sep.handleControlWord(controlWord);
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        return sep.handleControlWord(controlWord, parameter);
    }
}
