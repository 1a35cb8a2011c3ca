/*
 * Format array whose entries are CVCellStyle objects. The create hooks that the base FormatArray
 * calls build CVCellStyle entries with state 0. getElement returns entries through getCell, so
 * callers using the base type get the same objects. Two finders scan elements from the end for the
 * last entry with a style index, or the last with a visible format. They turn its array position
 * into a sheet index by adding the caller's offset and firstIndex.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.FormatArray;
import com.tf.spreadsheet.doc.FormatEntry;
import com.tf.spreadsheet.doc.format.CellFormatMgr;

public class CVCellFormatArray extends FormatArray
{
    protected CVCellFormatArray ()
    {
    }

    protected CVCellFormatArray (boolean rowData)
    {
        super(rowData);
    }

    /**
     * Returns the index of the last non-null format.
     */
    protected int findLastPopulatedIndex(int offset)
    {
        // -1 means nothing was found and is returned as is, without adding offset or firstIndex.
        int highestPopulatedIndex = -1;


        if (elements == null)
        {
            return highestPopulatedIndex;
        }
        else
        {
            // Scanning backwards stops at the first hit, which is the highest position; entries
            // whose style index is -1 count as empty. E.g. length 5 with positions 1 and 3 set,
            // firstIndex 10 and offset 0 gives 3 + 0 + 10 = 13.
            for (int i = elements.length - 1; i >= 0; i--)
            {
                if ( (elements[i] != null) && (elements[i].getStyleIndex() > -1))
                {
                    highestPopulatedIndex = i;
                    break;
                }
            }
        }

        if (highestPopulatedIndex != -1)
        {
            highestPopulatedIndex += (offset + firstIndex);
        }

        return highestPopulatedIndex;
    }

    /**
     * Returns the index of the last cell that is non-null and non-hidden.
     * 
     */
    protected int findLastFormattedIndex(CellFormatMgr formatManager, int offset)
    {
        int highestFormattedIndex = -1;
        short formatIndex = -1;


        if (elements == null)
        {
            return highestFormattedIndex;
        }
        else
        {
            for (int i = elements.length - 1; i >= 0; i--)
            {
                // The cast needs every non-null entry to be a CVCellStyle, which the create hooks
                // below provide; hidden entries are skipped even when they carry a format.
                if ((elements[i] != null) && (!((CVCellStyle)elements[i]).isHidden()))
                {
                    formatIndex = elements[i].getFormatIndex(formatManager);

                    if (formatIndex > -1)
                    {
                        highestFormattedIndex = i;
                        break;
                    }
                }
            }
        }

        if (highestFormattedIndex != -1)
        {
            highestFormattedIndex += (offset + firstIndex);
        }

        return highestFormattedIndex;
    }

    /**
     * State 0 leaves every state bit clear, including the outline level bits and the 0x10 and 0x20
     * bits that CVCellStyle reads.
     */
    protected CVCellStyle newCell(short xf, boolean rowData)
    {
        return new CVCellStyle(xf, (short)0, rowData);
    }

    protected CVCellStyle newCellWithRange(short xf, boolean rowData, int startCol, int endCol)
    {
        return new CVCellStyle(xf, (short)0, rowData, startCol, endCol);
    }

    public CVCellStyle getCell(int column)
    {
        return (CVCellStyle)super.getElement(column);
    }

    @Override
    protected FormatEntry createCell(short xf, boolean rowData)
    {
        return this.newCell(xf, rowData);
    }

    @Override
    protected FormatEntry createCellWithRange(short xf, boolean rowData, int startCol, int endCol)
    {
        return this.newCellWithRange(xf, rowData, startCol, endCol);
    }

    /**
     * @see FormatArray#getElement(int)
     */
    @Override
    public FormatEntry getElement(int idx)
    {
        // getCell calls super.getElement, so routing through it gives one lookup path without
        // recursing into this override.
        return getCell(idx);
    }
}
