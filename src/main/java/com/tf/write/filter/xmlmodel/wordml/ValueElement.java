/*
 * Base class that writes a single w: element carrying optional w:val and w:sti attributes.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public abstract class ValueElement implements Renderable
{
    private String value;
    public String styleIdentifier;


    public String getValue()
    {
        return value;
    }


    protected void writeElement(final WordDocumentWriter worddocument, final XmlWriter xmlwriter, final String yamlKey)
    {
        // The key is the local name without a prefix; each attribute is written only when its
        // value is not null.
        xmlwriter.startElement("w:" + yamlKey);
        if (getValue() != null)
        {
            xmlwriter.attribute("w:val", getValue());
        }
        if (styleIdentifier != null)
        {
            xmlwriter.attribute("w:sti", styleIdentifier);
        }
        xmlwriter.endElement();
    }
}
