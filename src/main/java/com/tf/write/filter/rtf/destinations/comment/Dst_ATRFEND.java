/*
 * Collects the group's text as the id of the end mark, which callers fetch through get_commentEnd.
 */
package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

import tfm.elements.CommentEndRun;

/** The end of a comment's range; its text is the range's id. */
public class Dst_ATRFEND extends Destination
{
    private final CommentEndRun mark = new CommentEndRun();
    private final StringBuilder id = new StringBuilder();

    public Dst_ATRFEND(RTFReader reader)
    {
        super(reader);
    }

    public CommentEndRun get_commentEnd()
    {
        return mark;
    }

    @Override
    public void handleText(String text)
    {
        id.append(text);
        // The id is rebuilt from the whole buffer on each chunk, so chunks "a" and "b1 " leave the
        // id "ab1".
        mark.setId(id.toString().trim());
    }
}
