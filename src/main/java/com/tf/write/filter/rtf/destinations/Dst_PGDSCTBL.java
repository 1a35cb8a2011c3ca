/*
 * Destination that handles nothing itself: every control word, with or without a parameter, is
 * forwarded to the SEP given at construction, and SEP's answer is returned. Words read inside this
 * group therefore update that shared SEP.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

public class Dst_PGDSCTBL extends Destination
{
    private SEP sep = null;

    public Dst_PGDSCTBL(RTFReader doc, SEP sep)
    {
        super(doc);
        this.sep = sep;
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        return this.sep.handleControlWord(controlWord);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord,int)
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        return this.sep.handleControlWord(controlWord, parameter);
    }
}
