/*
 * Splits the revision table's text on ';' and hands each trimmed author name to the reader, in the
 * order the names appear.
 */
package com.tf.write.filter.rtf.destinations.revtbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/** The revision table: the authors of tracked changes, each ended by ";", in index order. */
public class Dst_REVTBL extends Destination
{
    private final StringBuilder name = new StringBuilder();

    public Dst_REVTBL(RTFReader reader)
    {
        super(reader);
    }

    @Override
    public void handleText(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // A ';' ends a name; text after the last one stays in name, so a name split across
            // calls is joined.
            if (c == ';')
            {
                getReader().addAuthor(name.toString().trim());
                name.setLength(0);
            }
            else
            {
                name.append(c);
            }
        }
    }
}
