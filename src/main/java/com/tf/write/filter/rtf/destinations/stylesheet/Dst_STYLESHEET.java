/*
 * Builds one Style per style-sheet group and hands it to the reader under its number. begingroup
 * resets the per-style fields and par at the group's top level, and control words fill in the
 * number, kind, base and next style. Each ';' in the text then closes the style, using the run and
 * paragraph properties gathered in par.
 */
package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.PAR;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.xmlmodel.wordml.CharStyle;
import com.tf.write.filter.xmlmodel.wordml.ParaStyle;
import com.tf.write.filter.xmlmodel.wordml.Style;
import com.tf.write.filter.xmlmodel.wordml.W_pPr;
import com.tf.write.filter.xmlmodel.wordml.W_rPr;

/**
 * The style sheet: each group is one style, \sN a paragraph style and \csN a character style,
 * with \sbasedon, \snext, the paragraph and character words of its formatting, and its name up to
 * ";". Styles are known by their number in the file, and written with ids from it ("S1", "CS10").
 */
public class Dst_STYLESHEET extends ParaAddableDst
{
    /**
     * Group nesting seen by this destination; only a group that brings it to 1 starts a new style.
     */
    private int depth = 0;
    private int index = 0;
    private boolean character = false;
    private int basedOn = -1;
    private int next = -1;
    private final StringBuilder name = new StringBuilder();

    public Dst_STYLESHEET(RTFReader reader)
    {
        super(reader);
    }

    /** A group in the style sheet starts a style with no formatting. */
    @Override
    public void begingroup()
    {
        // A nested group inside a style must keep the number, name and formatting read so far.
        if (++depth > 1)
        {
            return;
        }
        par = new PAR(getReader(), this);
        index = 0;
        character = false;
        basedOn = -1;
        next = -1;
        name.setLength(0);
    }

    @Override
    public void endgroup()
    {
        depth--;
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        switch (controlWord.getKey())
        {
        // Without \s or \cs the number stays 0 and the kind stays paragraph, which handleText
        // marks as the default style.
        case 1009: // s
            index = parameter;
            character = false;
            return true;
        case 269: // cs
            index = parameter;
            character = true;
            return true;
        case 1038: // sbasedon
            basedOn = parameter;
            return true;
        case 1100: // snext
            next = parameter;
            return true;
        default:
            return super.handleControlWord(controlWord, parameter);
        }
    }

    private static String id(boolean character, int index)
    {
        return (character ? "CS" : "S") + index;
    }

    @Override
    public void handleText(String text)
    {
        // A name can arrive over several calls; characters collect in name until a ';'.
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c != ';')
            {
                name.append(c);
                continue;
            }
            W_rPr rPr = par.getCHP().clone_rPr();
            Style style;
            if (character)
            {
                CharStyle cs = new CharStyle();
                cs.setRunProps(rPr);
                style = cs;
            }
            else
            {
                ParaStyle ps = new ParaStyle();
                ps.setParaProps((W_pPr) par.getPPr().clone());
                ps.setRunProps(rPr);
                ps.setDefault(index == 0);
                style = ps;
            }
            style.setStyleId(id(character, index));
            style.setName(name.toString().trim());
            // No base is written when it is missing, equal to the style's own number, or 222. The
            // base takes the style's own kind, so \cs10\sbasedon5 gives "CS5".
            if (basedOn >= 0 && basedOn != index && basedOn != 222)
            {
                style.setBasedOn(id(character, basedOn));
            }
            if (next >= 0 && !character)
            {
                style.setNext(id(false, next));
            }
            // The settings are not cleared here, so a second ';' in one group adds another style
            // with the same number.
            getReader().addStyle(index, style);
            name.setLength(0);
        }
    }

    @Override
    public void addParagraph()
    {
        // Paragraph and table ends inside the style sheet only set par's paragraph or table to
        // null.
        par.setPARA(null);
    }

    @Override
    public void addTable()
    {
        par.set_table(null);
    }

    @Override
    public boolean isHdrFtr()
    {
        return false;
    }
}
