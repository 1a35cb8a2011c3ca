package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.FormatEntry;
import com.tf.spreadsheet.doc.OutlineInfo;

public class CVCellStyle extends FormatEntry implements OutlineInfo
{
    protected CVCellStyle(CVCellStyle copy)
    {
        super(copy);
    }

    /**
     * Creates a CVCellStyle.
     *
     * @param xf the style index.
     * @param state the state.
     * @param rowData whether this holds row data.
     */
    public CVCellStyle(short xf, short state, boolean rowData)
    {
        super(xf, state, rowData);
    }

    public CVCellStyle(short xf, short state, boolean rowData, int startCol, int endCol)
    {
        super(xf, state, rowData, startCol, endCol);
    }

    /**
     * Returns the non-hidden style index.
     *
     * @return the non-hidden style index.
     */
    @Override
    public final short getIndex()
    {
        // State bit 0x20 forces index 0; otherwise the stored xf index is returned.
        return (((this.state & 0x20) == 0x20) ? 0 : this.getXfIndex());
    }

    /**
     * Sets the outline level of the data.
     */
    @Override
    public final void setOutlineLevel(byte level)
    {
        // The level occupies the low four bits, so it must be 0..15. Larger or negative values
        // spill into the other state bits.
        state = (short) (state & ~0x0F | (short) level);
    }

    /**
     * Sets whether the data is collapsed or not.
     */
    @Override
    public final void setCollapsed(boolean collapsed)
    {
        // Bit 0x10 holds the collapsed flag.
        if (collapsed)
            state |= 0x10;
        else
            state &= ~0x10;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        
        // Copies through the copy constructor and then copyTo, without calling super.clone.
        CVCellStyle style = new CVCellStyle(this);
        copyTo(style);
        return style;
        
    }

}
