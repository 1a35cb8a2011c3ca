/*
 * Appends every text chunk of the group to the comment's author, so a name split over several
 * handleText calls is joined in order.
 */
package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

import tfm.elements.CommentParagraph;

/** The author of a comment. */
public class Dst_ATNAUTHOR extends Destination
{
    private final CommentParagraph comment;

    public Dst_ATNAUTHOR(RTFReader reader, CommentParagraph comment)
    {
        super(reader);
        this.comment = comment;
    }

    @Override
    public void handleText(String text)
    {
        comment.appendAuthor(text);
    }
}
