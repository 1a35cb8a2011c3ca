/*
 * Table-level borders, which add the inside-horizontal and inside-vertical sides to the four outer
 * sides of Borders and write them inside w:tblBorders. The inside sides are created lazily by
 * their getters, which set a bit in the inherited flags; the peek methods return them without
 * creating them, and the clear methods drop them.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;

public class TableBorders extends Borders
{
    /**
     * Shared instance whose six sides are all created by the static block at the end of the class.
     */
    public static TableBorders defaultInstance = new TableBorders();
    protected BorderSide insideHorizontal;
    protected BorderSide insideVertical;


    public TableBorders()
    {
        insideHorizontal = null;
        insideVertical = null;
    }


    /**
     * Only sides that already exist get the new width; null sides are not created.
     */
    @Override
    public void setWidth(final int width)
    {
        if (top != null)
        {
            top.setWidth(width);
        }
        if (bottom != null)
        {
            bottom.setWidth(width);
        }
        if (left != null)
        {
            left.setWidth(width);
        }
        if (right != null)
        {
            right.setWidth(width);
        }
        if (insideHorizontal != null)
        {
            insideHorizontal.setWidth(width);
        }
        if (insideVertical != null)
        {
            insideVertical.setWidth(width);
        }
    }


    /**
     * Sets to null each side that is present in both objects and equal in both, leaving every
     * other side unchanged.
     */
    public void clearMatchingBorders(final TableBorders tbs)
    {
        if (top != null && tbs.top != null && top.equals(tbs.top))
        {
            clearTop();
        }
        if (left != null && tbs.left != null && left.equals(tbs.left))
        {
            clearLeft();
        }
        if (bottom != null && tbs.bottom != null && bottom.equals(tbs.bottom))
        {
            clearBottom();
        }
        if (right != null && tbs.right != null && right.equals(tbs.right))
        {
            clearRight();
        }
        if (insideHorizontal != null && tbs.insideHorizontal != null && insideHorizontal.equals(tbs.insideHorizontal))
        {
            clearInsideHorizontal();
        }
        if (insideVertical != null && tbs.insideVertical != null && insideVertical.equals(tbs.insideVertical))
        {
            clearInsideVertical();
        }
    }


    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        xmlwriter.startElement("w:tblBorders");
        super.writeProps(worddocument, xmlwriter);
        // Peek is used so that writing never creates an inside side that was not set.
        final BorderSide insideHoriz = peekInsideHorizontal();
        final BorderSide insideVert = peekInsideVertical();
        if (insideHoriz != null)
        {
            insideHoriz.writeProps(worddocument, xmlwriter);
        }
        if (insideVert != null)
        {
            insideVert.writeProps(worddocument, xmlwriter);
        }
        xmlwriter.endElement();
    }


    @Override
    public void initAll()
    {
        getTop();
        getBottom();
        getLeft();
        getRight();
        getInsideHorizontal();
        getInsideVertical();
    }


    /**
     * The argument must be null or a TableBorders; null gives false. Two null inside sides count
     * as equal.
     */
    @Override
    public boolean equals(final Object o)
    {
        boolean equal = false;
        if (o != null)
        {
            final TableBorders borders = (TableBorders)o;
            boolean eqHoriz;
            if (insideHorizontal == null)
            {
                eqHoriz = borders.insideHorizontal == null;
            }
            else
            {
                eqHoriz = insideHorizontal.equals(borders.insideHorizontal);
            }
            boolean eqVert;
            if (insideVertical == null)
            {
                eqVert = borders.insideVertical == null;
            }
            else
            {
                eqVert = insideVertical.equals(borders.insideVertical);
            }
            equal = super.equals(borders) && eqHoriz && eqVert;
        }
        return equal;
    }


    public BorderSide getInsideHorizontal()
    {
        // Bit 0x10 records that this side was created once; after clearInsideHorizontal the bit
        // stays set, so this getter then returns null instead of creating a new side.
        if ((flags & 0x10) == 0)
        {
            flags |= 0x10;
            insideHorizontal = new BorderSide("insideH");
        }
        return insideHorizontal;
    }

    
    public BorderSide getInsideVertical()
    {
        // Same pattern as getInsideHorizontal, using bit 0x20.
        if ((flags & 0x20) == 0)
        {
            flags |= 0x20;
            insideVertical = new BorderSide("insideV");
        }
        return insideVertical;
    }

    
    public BorderSide peekInsideHorizontal()
    {
        return insideHorizontal;
    }

    
    public BorderSide peekInsideVertical()
    {
        return insideVertical;
    }


    public void clearInsideHorizontal()
    {
        insideHorizontal = null;
    }


    public void clearInsideVertical()
    {
        insideVertical = null;
    }


    /**
     * True only when all six sides are null.
     */
    public boolean isEmpty()
    {
        return top == null && left == null && bottom == null && right == null && insideHorizontal == null && insideVertical == null;
    }


    static
    {
        TableBorders.defaultInstance.initAll();
    }
}
