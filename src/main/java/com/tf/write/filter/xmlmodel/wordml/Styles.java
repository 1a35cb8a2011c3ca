/*
 * Collects the document's styles keyed by style id, keeps them in the order they were added, and
 * writes the whole w:styles block. addStyle ignores a style whose id is already present and
 * records a style flagged as default as the default for its style type. writeProps writes the
 * built-in names version, the document defaults (only in one sanitizer mode), the latent styles,
 * and then each style in the order added.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.ArrayList;
import java.util.Hashtable;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;
import tfm.xmlutil.XmlTextSanitizer;

public class Styles implements Renderable
{
    public W_pPr paragraphDefaults;
    public W_rPr runDefaults;
    /**
     * Maps style id to Style; styleIds gives the write order for the same entries.
     */
    private Hashtable stylesById = new Hashtable();
    private ArrayList styleIds = new ArrayList();
    private Hashtable defaultStyles = new Hashtable(4); // Hashtable<Integer><styleType, Style>
    /**
     * Always equals styleIds.size(), because addStyle increments it on each append.
     */
    public int count = 0;
    public int builtInVersion = 4;
    public LatentStyles latentStyles;


    public Styles()
    {
        latentStyles = new LatentStyles();
    }


    public int getCount()
    {
        return count;
    }


    public Style getStyleAt(final int n)
    {
        // An index outside 0 to count - 1 makes the ArrayList throw IndexOutOfBoundsException.
        final String styleId = (String)styleIds.get(n);
        return getStyle(styleId);
    }


    public Style getStyle(final String styleId)
    {
        return (Style)stylesById.get(styleId);
    }


    public void addStyle(final Style styleToAdd)
    {
        // Hashtable rejects null keys, so a style with no styleId makes this lookup throw
        // NullPointerException.
        if (stylesById.get(styleToAdd.getStyleId()) == null)
        {
            styleIds.add(count, styleToAdd.getStyleId());
            count++;
            stylesById.put(styleToAdd.getStyleId(), styleToAdd);
            // check if it's default style of its style type. if so, put it into the
            // defaultStyles hashtable.
            if (styleToAdd.getDefault() != null && styleToAdd.getDefault().booleanValue())
            {
                // Keyed by the style type; a later default style of the same type replaces the
                // earlier one.
                defaultStyles.put(new Integer(styleToAdd.getStyleType()), styleToAdd);
            }
        }
    }


    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        xmlwriter.startElement("w:styles");
        xmlwriter.startElement("w:versionOfBuiltInStylenames");
        xmlwriter.attribute("w:val", Integer.toString(builtInVersion));
        xmlwriter.endElement();
        // The w:docDefaults block is written only in sanitizer mode 2, and only when at least one
        // of the two defaults is set.
        if (XmlTextSanitizer.getMode() == 2)
        {
            if (paragraphDefaults != null || runDefaults != null)
            {
                xmlwriter.startElement("w:docDefaults");
                if (paragraphDefaults != null)
                {
                    xmlwriter.startElement("w:pPrDefault");
                    paragraphDefaults.writeProps(worddocument, xmlwriter);
                    xmlwriter.endElement();
                }
                if (runDefaults != null)
                {
                    xmlwriter.startElement("w:rPrDefault");
                    runDefaults.writeProps(worddocument, xmlwriter);
                    xmlwriter.endElement();
                }
                xmlwriter.endElement();
            }
        }
        if (latentStyles != null)
        {
            latentStyles.writeProps(worddocument, xmlwriter);
        }
        for (int i = 0; i < styleIds.size(); i++)
        {
            final String styleId = (String)styleIds.get(i);
            final Style style = getStyle(styleId);
            style.writeProps(worddocument, xmlwriter);
        }
        xmlwriter.endElement(); // </w:styles>
    }
}
