/*
 * Writes the table's default cell margins as w:tblCellMar, skipping any side whose width is -1.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public final class TableCellMargins extends MarginSides implements Renderable
{
    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        xmlwriter.startElement("w:tblCellMar");
        // All four sides are read here, so none of them may be null; the order is top, left,
        // bottom, right.
        if (top.getWidth() != -1)
        {
            top.writeProps(worddocument, xmlwriter);
        }
        if (left.getWidth() != -1)
        {
            left.writeProps(worddocument, xmlwriter);
        }
        if (bottom.getWidth() != -1)
        {
            bottom.writeProps(worddocument, xmlwriter);
        }
        if (right.getWidth() != -1)
        {
            right.writeProps(worddocument, xmlwriter);
        }
        xmlwriter.endElement();
    }
}
