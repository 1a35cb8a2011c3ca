/*
 * Collects the group's text as the id of the start mark, which callers fetch through
 * get_commentStart.
 */
package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

import tfm.elements.CommentStartRun;

/** The start of a comment's range; its text is the range's id. */
public class Dst_ATRFSTART extends Destination
{
    private final CommentStartRun mark = new CommentStartRun();
    private final StringBuilder id = new StringBuilder();

    public Dst_ATRFSTART(RTFReader reader)
    {
        super(reader);
    }

    public CommentStartRun get_commentStart()
    {
        return mark;
    }

    @Override
    public void handleText(String text)
    {
        id.append(text);
        // The id is rebuilt from the whole buffer on each chunk, so chunks " 1" and "2" leave the
        // id "12", trimmed only at its ends.
        mark.setId(id.toString().trim());
    }
}
