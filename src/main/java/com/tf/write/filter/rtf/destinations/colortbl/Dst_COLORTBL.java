/*
 * Builds the colour table one entry at a time: numeric control words fill the red, green and blue
 * parts, and each ';' in the text hands the finished entry to the reader and clears the state for
 * the next one.
 */
package com.tf.write.filter.rtf.destinations.colortbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.model.struct.ColorValue;

/**
 * The colour table: \red, \green and \blue give an entry's colour and ";" ends it. An entry
 * without them (the usual first one) is "auto".
 */
public class Dst_COLORTBL extends Destination
{
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private boolean set = false;

    public Dst_COLORTBL(RTFReader reader)
    {
        super(reader);
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        switch (controlWord.getKey())
        {
        case 984:
            // Only the low eight bits are kept, so a parameter of 300 becomes 44; any other
            // control word returns false and leaves the entry unmarked.
            red = parameter & 0xFF;
            break;
        case 545:
            green = parameter & 0xFF;
            break;
        case 115:
            blue = parameter & 0xFF;
            break;
        default:
            return false;
        }
        set = true;
        return true;
    }

    @Override
    public void handleText(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == ';')
            {
                // For red 255, green 128 and blue 0 the value is 0xFFFF8000; an entry with no
                // colour word is passed as null.
                getReader().addColor(set ? new ColorValue(0xFF000000 | red << 16 | green << 8 | blue) : null);
                red = green = blue = 0;
                set = false;
            }
        }
    }
}
