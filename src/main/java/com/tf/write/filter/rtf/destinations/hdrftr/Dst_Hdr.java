package com.tf.write.filter.rtf.destinations.hdrftr;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.PAR;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.xmlmodel.wordml.HeaderFooter;

/** A header or footer: its paragraphs and tables go into the HeaderFooter given by set_hdr. */
public class Dst_Hdr extends ParaAddableDst
{
    private HeaderFooter hdr = null;

    public Dst_Hdr(RTFReader reader)
    {
        super(reader);
    }

    /** Starts the next header or footer, with fresh paragraph and character properties. */
    public void set_hdr(HeaderFooter hdr)
    {
        this.hdr = hdr;
        this.par = new PAR(getReader(), this);
    }

    @Override
    public void addParagraph()
    {
        if (hdr != null && par.getPARA() != null)
        {
            hdr.addElement(par.getPARA());
        }
        par.setPARA(null);
    }

    @Override
    public void addTable()
    {
        if (hdr != null && par.get_table() != null)
        {
            hdr.addElement(par.get_table());
        }
        par.set_table(null);
    }

    @Override
    public boolean isHdrFtr()
    {
        return true;
    }
}
