/*
 * Appends every text chunk of the group to the initials of the comment's author, so initials split
 * over several handleText calls are joined in order.
 */
package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

import tfm.elements.CommentParagraph;

/** The initials of a comment's author. */
public class Dst_ATNID extends Destination
{
    private final CommentParagraph comment;

    public Dst_ATNID(RTFReader reader, CommentParagraph comment)
    {
        super(reader);
        this.comment = comment;
    }

    @Override
    public void handleText(String text)
    {
        comment.appendInitials(text);
    }
}
