package com.tf.write.filter.rtf.destinations.revision;

import java.util.Date;

/** The author and time of a tracked change, gathered from its words. */
public class RevisionInfo
{
    private boolean revised;
    private String author;
    private Date createDate;

    public void init()
    {
        revised = false;
        author = null;
        createDate = null;
    }

    public boolean isRevised()
    {
        return revised;
    }

    public void setRevised(boolean revised)
    {
        this.revised = revised;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    /** The time of the change; the current time when the file gives none. */
    public Date getCreateDate()
    {
        return createDate == null ? new Date() : createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }
}
