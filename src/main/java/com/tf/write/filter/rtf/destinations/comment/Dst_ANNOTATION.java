/*
 * Gathers a comment's paragraphs and tables into one container, which the constructor attaches to
 * the comment before any content arrives.
 */
package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;

import tfm.elements.CommentParagraph;
import tfm.elements.ParagraphContainer;

/** The text of a comment: its paragraphs go into the comment's container. */
public class Dst_ANNOTATION extends ParaAddableDst
{
    private final ParagraphContainer container = new ParagraphContainer();

    public Dst_ANNOTATION(RTFReader reader, CommentParagraph comment)
    {
        super(reader);
        comment.setContainer(container);
    }

    @Override
    public void addParagraph()
    {
        if (par.getPARA() != null)
        {
            container.add(par.getPARA());
        }
        // Clearing the slot even when it is already null means the same paragraph can never be
        // added twice; a null paragraph is skipped.
        par.setPARA(null);
    }

    @Override
    public void addTable()
    {
        if (par.get_table() != null)
        {
            container.add(par.get_table());
        }
        par.set_table(null);
    }

    @Override
    public boolean isHdrFtr()
    {
        return false;
    }
}
