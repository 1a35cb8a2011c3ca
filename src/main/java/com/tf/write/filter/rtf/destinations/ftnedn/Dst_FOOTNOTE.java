/*
 * Collects a footnote's paragraphs and tables into one Footnote and, when the group closes, closes
 * its PAR and then hands the footnote to the document body.
 */
package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.xmlmodel.wordml.Footnote;

/**
 * A footnote: its paragraphs go into a Footnote, which the body puts on its last run when the
 * group ends.
 */
public class Dst_FOOTNOTE extends ParaAddableDst
{
    private final Footnote footnote = new Footnote();

    public Dst_FOOTNOTE(RTFReader reader)
    {
        super(reader);
    }

    /**
     * The same Footnote object is used throughout, so this can be set at any time before close.
     */
    public void set_suppressRef(boolean suppressRef)
    {
        footnote.setSuppressRef(suppressRef);
    }

    @Override
    public void addParagraph()
    {
        if (par.getPARA() != null)
        {
            footnote.addElement(par.getPARA());
        }
        par.setPARA(null);
    }

    @Override
    public void addTable()
    {
        if (par.get_table() != null)
        {
            footnote.addElement(par.get_table());
        }
        par.set_table(null);
    }

    @Override
    public boolean isHdrFtr()
    {
        return false;
    }

    @Override
    public void close()
    {
        // The PAR is closed before the footnote is added to the body.
        par.close();
        getReader().getDstRTF().get_docBody().add_footnote(footnote);
    }
}
