/*
 * Builds and writes the w:tblGrid column widths of a table. Widths come from absolute column
 * positions, from cumulative right edges, or from a stored array. writeGrid saves whatever it
 * writes into gridWidths, so writeStoredGrid can later write the same widths again.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Hashtable;
import java.util.Vector;
import tfm.elements.Annotation;
import app.convert2.KeyValue;
import tfm.xml.XmlWriter;

/**
 * "tblGrid" table grid
 */
public class TableGrid
{
    private static final KeyValue ANNOTATION_KEY = new KeyValue(
            "annotation", null);
    
    private Hashtable extensions;
    public int[] gridWidths;
    
    public TableGrid()
    {
        this.extensions = new Hashtable();
        gridWidths = null;
    }


    public Annotation getAnnotation()
    {
        return (Annotation)this.extensions.get(TableGrid.ANNOTATION_KEY);
    }


    public void writeTo(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        writeStoredGrid(worddocument, xmlwriter);
    }


    /**
     * Edges are right edges measured from 0, so the first width is the first edge; [2000, 5000,
     * 9000] gives widths 2000, 3000 and 4000. An empty list writes nothing and leaves gridWidths
     * unchanged.
     */
    public void writeGridFromEdges(final XmlWriter xmlwriter, final Vector edges)
    {
        if (edges.size() == 0)
        {
            return;
        }
        gridWidths = new int[edges.size()];
        int lastEdge = 0;
        for (int i = 0; i < edges.size(); i++)
        {
            final int currEdge = ((Integer)edges.elementAt(i)).intValue();
            gridWidths[i] = currEdge - lastEdge;
            lastEdge = currEdge;
        }
        writeGrid(xmlwriter, gridWidths);
    }


    public void writeGrid(final XmlWriter xmlwriter, final int[] gridWidth)
    {
        xmlwriter.startElement("w:tblGrid");
        for (final int element : gridWidth)
        {
            xmlwriter.startElement("w:gridCol");
            xmlwriter.attribute("w:w", Integer.toString(element));
            xmlwriter.endElement(); // </w:gridCol>
        }
        xmlwriter.endElement();
        if (gridWidth != null)
        {
            gridWidths = gridWidth;
        }
    }


    public void writeStoredGrid(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        xmlwriter.startElement("w:tblGrid");
        // gridWidths must be set before this call; iterating a null array throws
        // NullPointerException.
        for (final int element : gridWidths)
        {
            xmlwriter.startElement("w:gridCol");
            xmlwriter.attribute("w:w", Integer.toString(element));
            xmlwriter.endElement(); // </w:gridCol>
        }
        xmlwriter.endElement();
    }


    /**
     * Positions include the left start, so n positions give n - 1 columns; [0, 2000, 5000] gives
     * widths 2000 and 3000.
     */
    public void writeGridFromPositions(final XmlWriter xmlwriter, final Vector positions)
    {
        if (positions.size() == 0)
        {
            return;
        }
        int lastPos = ((Integer)positions.elementAt(0)).intValue();
        gridWidths = new int[positions.size() - 1];
        int widths_index = 0;
        for (int i = 1; i < positions.size(); i++)
        {
            final int currPos = ((Integer)positions.elementAt(i)).intValue();
            gridWidths[widths_index++] = currPos - lastPos;
            lastPos = currPos;
        }
        writeGrid(xmlwriter, gridWidths);
    }
}
