package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import com.tf.write.util.UnitConverter;
import java.util.Vector;
import app.convert2.Togglable;
import tfm.xml.XmlWriter;

public class Table implements ChildWriter, Togglable
{
    public TableProperties tableProperties;
    /**
     * Holds VectorWriter entries. Rows whose isEnabled() returns false are cast to TableRow when
     * the grid is built.
     */
    Vector rows;
    public TableGrid grid;
    /**
     * Set through the Togglable methods: setHidden for the start marker, setEnabled for the end
     * marker.
     */
    private boolean startFragment;
    private boolean endFragment;


    public Table()
    {
        tableProperties = null;
        rows = new Vector();
        grid = null;
        startFragment = false;
        endFragment = false;
    }


    public int getRowCount()
    {
        return rows.size();
    }


    /**
     * Returns null past the end. A negative index throws from Vector.
     */
    public VectorWriter getRow(final int rowIndex)
    {
        if (rowIndex > rows.size() - 1)
        {
            return null;
        }
        
        return (VectorWriter)rows.elementAt(rowIndex);
    }


    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        if (this.startFragment)
        {
            xmlwriter.comment("StartFragment");
        }
        xmlwriter.startElement("w:tbl");
        if (Assertions.enabled)
        {
            Assertions.check(tableProperties != null, "The table property isn't initialized.(null)", true);
        }
        if (tableProperties != null)
        {
            tableProperties.writeProps(worddocument, xmlwriter);
        }
        // With a stored grid, rows write themselves. Otherwise a grid is computed from edges and
        // each row gets those edges through writeChildren.
        if (grid != null && grid.gridWidths != null)
        {
            // if we already have a grid, write it as it is
            grid.writeTo(worddocument, xmlwriter);
            for (int i = 0; i < rows.size(); i++)
            {
                // can just write our rows
                final VectorWriter row = (VectorWriter)rows.elementAt(i);
                row.writeProps(worddocument, xmlwriter);
            }
        }
        else
        {
            final Vector gridEdges = new Vector();
            // make our own local grid, because we don't usually have one to write!
            grid = new TableGrid();
            // A table with no rows throws here. If the first row is enabled, no tblGrid is written
            // and the edge list passed to the rows stays empty.
            final VectorWriter row = (VectorWriter)rows.elementAt(0);
            if (!row.isEnabled())
            {
                // the first row decides whether the grid is built from grid column
                // positions or from cell widths
                final TableRow tRow = (TableRow)row;
                
                if (tRow.getGridColPos() != null)
                {
                    collectGridEdges(gridEdges);
                    grid.writeGridFromPositions(xmlwriter, gridEdges);
                }
                else
                {
                    collectCellEdges(gridEdges);
                    grid.writeGridFromEdges(xmlwriter, gridEdges);
                }
            }
            for (int i = 0; i < rows.size(); i++)
            {
                final VectorWriter currentRow = (VectorWriter)rows.elementAt(i);
                currentRow.writeChildren(worddocument, xmlwriter, gridEdges);
            }
            // The computed grid is dropped so that every write rebuilds it from the current rows.
            grid = null;
        }
        xmlwriter.endElement();  // </w:tbl>
        if (this.endFragment)
        {
            xmlwriter.comment("EndFragment");
        }
    }


    @Override
    public void write(final WordDocumentWriter worddocument, final XmlWriter xmlwriter, final W_sectPr final_w_sectPr)
    {
        writeProps(worddocument, xmlwriter);
    }


    public void addRow(final VectorWriter row)
    {
        rows.addElement(row);
    }


    /**
     * Merges the grid column positions of the rows into one ascending list with no duplicates.
     * Rows {0,100,300} and {0,200,300} give {0,100,200,300}. The search index carries over within
     * a row, which relies on each row's positions being ascending. The first disabled row without
     * positions ends the whole scan.
     */
    public void collectGridEdges(final Vector edges)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            final VectorWriter row = (VectorWriter)rows.elementAt(i);
            if (!row.isEnabled())
            {
                final TableRow rowOver = (TableRow)rows.elementAt(i);
                
                Vector gridWidths;
                
                if ((gridWidths = rowOver.getGridColPos()) == null)
                {
                    break;
                }
                
                int index = 0;
                for (int n = 0; n < gridWidths.size(); n++)
                {
                    final int edge = ((Integer)gridWidths.elementAt(n)).intValue();
                    // insert our edge into our sorted vector of used edges -- since each #
                    // should appear only once
                    for (; index < edges.size(); index++)
                    {
                        final int foundEdge = ((Integer)edges.elementAt(index)).intValue();
                        // if our value is lower, it goes here.
                        if (edge < foundEdge)
                        {
                            edges.insertElementAt(new Integer(edge), index);
                            break;
                        }
                        // if is is the same, then it goes here, too!
                        else if (edge == foundEdge)
                        {
                            break;
                        }
                    }
                    // if we got to the end of our edges, add it to the end :)
                    if (index == edges.size())
                    {
                        edges.addElement(new Integer(edge));
                    }
                }
            }
        }
    }


    /**
     * Sets whether an EndFragment marker follows the table.
     */
    @Override
    public void setEnabled(final boolean bEnabled)
    {
        this.endFragment = bEnabled;
    }


    /**
     * Builds ascending cumulative right edges of cells. A cell without a width adds 0. Edges do
     * not include 0, which TableGrid.writeGridFromEdges takes as the left start.
     */
    public void collectCellEdges(final Vector edges)
    {
        // a cell edge this close to an existing grid edge snaps to that edge
        final float cmThree = UnitConverter.convert(5, 1f, 0) / 2;
        // A total within plus or minus overCheck of an existing edge merges into that edge, which
        // is kept. If overCheck were 10, totals of 995 and 1008 would both merge into 1000.
        final int overCheck = (int)cmThree;
        for (int i = 0; i < rows.size(); i++)
        {
            final VectorWriter row = (VectorWriter)rows.elementAt(i);
            if (!row.isEnabled())
            {
                final TableRow rowOver = (TableRow)rows.elementAt(i);
                int total = 0;
                int index = 0;
                for (int c = 0; c < rowOver.getCellCount(); c++)
                {
                    final TableCell cell = (TableCell)rowOver.getCell(c);
                    total += (cell.tcPr != null && cell.tcPr.getWidth() != null) ? cell.tcPr
                            .getWidth().intValue() : 0;
                    // insert our edge into our sorted vector of used edges -- since each #
                    // should appear only once
                    for (; index < edges.size(); index++)
                    {
                        final int foundEdge = ((Integer)edges.elementAt(index)).intValue();
                        // if this edge lies close enough to the found edge
                        if (total >= foundEdge - overCheck && total <= foundEdge + overCheck)
                        {
                            break;
                        }
                        // if our value is lower, it goes here.
                        else if (total < foundEdge)
                        {
                            edges.insertElementAt(new Integer(total), index);
                            break;
                        }
                    }
                    // if we got to the end of our edges, add it to the end :)
                    if (index == edges.size())
                    {
                        edges.addElement(new Integer(total));
                    }
                }
            }
        }
    }


    /**
     * Sets whether a StartFragment marker precedes the table.
     */
    @Override
    public void setHidden(final boolean bHidden)
    {
        this.startFragment = bHidden;
    }
}
