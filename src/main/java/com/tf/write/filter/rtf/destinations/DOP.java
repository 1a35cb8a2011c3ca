/*
 * Collects the page size, margins and gutter in twips, plus layout flags, for sections to start
 * from. handleControlWord stores the parameter of each recognised key and reports it handled. Any
 * other key returns false, so the reader treats it as not taken.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * Document properties: the page size and margins that every section starts with, in twips, and
 * the document-wide layout flags.
 */
public class DOP extends Destination
{
    private int psz = 0;
    /**
     * Defaults are 12240 by 15840 twips, i.e. 8.5 by 11 inches at 1440 twips per inch.
     */
    private int paperw = 12240;
    private int paperh = 15840;
    /**
     * Side margins default to 1800 twips (1.25 in), top and bottom to 1440 (1 in).
     */
    private int margl = 1800;
    private int margr = 1800;
    private int margt = 1440;
    private int margb = 1440;
    private int gutter = 0;
    private boolean lineOnGrid = false;
    /**
     * Changes only through set_alignBordersAndEdges.
     */
    private boolean alignBordersAndEdges = false;

    public DOP(RTFReader reader)
    {
        super(reader);
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        // Parameters are stored unchanged, in twips.
        switch (controlWord.getKey())
        {
        case 761:
            paperw = parameter;
            return true;
        case 760:
            paperh = parameter;
            return true;
        case 677:
            margl = parameter;
            return true;
        case 680:
            margr = parameter;
            return true;
        case 682:
            margt = parameter;
            return true;
        case 675:
            margb = parameter;
            return true;
        case 547:
            gutter = parameter;
            return true;
        default:
            return false;
        }
    }

    public int get_psz()
    {
        return psz;
    }

    public int get_paperw()
    {
        return paperw;
    }

    public int get_paperh()
    {
        return paperh;
    }

    public int get_margl()
    {
        return margl;
    }

    public int get_margr()
    {
        return margr;
    }

    public int get_margt()
    {
        return margt;
    }

    public int get_margb()
    {
        return margb;
    }

    public int get_gutter()
    {
        return gutter;
    }

    public boolean getLineOnGrid()
    {
        return lineOnGrid;
    }

    public void set_alignBordersAndEdges(boolean value)
    {
        this.alignBordersAndEdges = value;
    }

    public boolean get_alignBordersAndEdges()
    {
        return alignBordersAndEdges;
    }
}
