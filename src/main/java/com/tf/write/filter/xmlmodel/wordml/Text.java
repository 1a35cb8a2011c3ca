/*
 * Holds the run text in a buffer and writes it as a w:t element after passing it through
 * XmlTextSanitizer.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;
import tfm.xmlutil.XmlTextSanitizer;

public class Text implements ExtendedWriter
{
    protected StringBuffer text = null;


    public String getText()
    {
        return text == null ? null : text.toString();
    }

    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        
        if (text != null)
        {
            xmlwriter.startElement("w:t");  // what happens if you have <w:t/> with no content?????
            final String temp = XmlTextSanitizer.sanitizeText(text.toString());
            // If sanitizing leaves nothing, an empty w:t element is still written, because the
            // start and end are written either way.
            if (temp != null && !temp.equals(""))
            {
                xmlwriter.text(temp);
            }
            xmlwriter.endElement(); // </w:t>
        }
    }

    public void setText(final String s)
    {
        if (s != null)
        {
            text = new StringBuffer(s);
        }
    }

    public void appendText(final String newText)
    {
        // The buffer is created even when newText is null, so after such a call writeProps writes
        // an empty w:t element.
        if (text == null)
        {
            text = new StringBuffer();
        }
        if (newText != null)
        {
            text.append(newText);
        }
    }
}
