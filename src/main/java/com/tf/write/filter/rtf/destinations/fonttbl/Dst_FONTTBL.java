/*
 * Reads font entries: a numeric word starts an entry and sets its index, other words fill a lazily
 * created Font, and the text up to each ';' becomes the name before the entry is passed to the
 * reader.
 */
package com.tf.write.filter.rtf.destinations.fonttbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.wordml.Font;

/**
 * The font table: \fN starts a font, \fcharset, \fprq and the family words describe it, and its
 * name is the text up to ";".
 */
public class Dst_FONTTBL extends Destination
{
    /**
     * -1 means no entry is open, so a ';' reached without an index passes nothing to the reader.
     */
    private int index = -1;
    private Font font = null;
    private final StringBuilder name = new StringBuilder();

    public Dst_FONTTBL(RTFReader reader)
    {
        super(reader);
    }

    /**
     * Creating the Font on first use lets charset, pitch or family words come in any order before
     * the name.
     */
    private Font font()
    {
        if (font == null)
        {
            font = new Font();
        }
        return font;
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        switch (controlWord.getKey())
        {
        case 420: // f
            index = parameter;
            // A new index drops any unfinished font and name left from an entry that had no ';'.
            font = null;
            name.setLength(0);
            return true;
        case 428: // fcharset
            font().charset = parameter;
            return true;
        case 491: // fprq
            font().pitch = parameter;
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        String family;
        switch (controlWord.getKey())
        {
        case 470: family = "auto"; break;
        case 492: family = "roman"; break;
        case 498: family = "swiss"; break;
        case 471: family = "modern"; break;
        case 497: family = "script"; break;
        case 431: family = "decorative"; break;
        // Both of these keys map to the same family as the first case.
        case 502:
        case 425: family = "auto"; break;
        default: return false;
        }
        font().family = family;
        return true;
    }

    @Override
    public void handleText(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == ';')
            {
                if (index >= 0)
                {
                    // Calling font() ensures an entry with only a name still gets a Font; "\f0
                    // Times New Roman;" registers index 0 with the name "Times New Roman".
                    font().name = name.toString().trim();
                    getReader().addFont(index, font);
                }
                // Resetting here means the next entry needs its own index word to be registered.
                index = -1;
                font = null;
                name.setLength(0);
            }
            else
            {
                // Spaces are kept here and removed only by the trim at ';'.
                name.append(c);
            }
        }
    }
}
