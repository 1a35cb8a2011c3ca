/*
 * Holds one message's fields, with subclasses supplying how it is read or stored. The address
 * setters turn null into an empty array, so getFrom, getReplyTo and getRecipients give arrays that
 * can be looped over without a null check while only these setters assign them. Flags live in an
 * EnumSet changed through setFlag, and getFlags hands out a read-only view of it.
 */
package com.zenrivio.apps.easmail.mail;

import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * A mail message as the program keeps it: the server's id of it (its sync server id, also its uid),
 * the folder it is in, its headers, its text and HTML bodies, its flags, its attachments and, for a
 * meeting request, the meeting's data.
 */
public abstract class Message {

    public enum RecipientType {
        TO, CC, BCC
    }

    /**
     * mUid and mSyncServerId are separate fields with their own setters; setting one does not set
     * the other.
     */
    protected String mUid;
    protected String mSyncServerId;
    protected Folder mFolder;
    /**
     * Starts at -1 until setId assigns an id.
     */
    protected long mId = -1;
    protected String mSubject;
    protected Date mSentDate;
    protected Date mInternalDate;
    protected Address[] mFrom = new Address[0];
    protected Address[] mTo = new Address[0];
    protected Address[] mCc = new Address[0];
    protected Address[] mBcc = new Address[0];
    protected Address[] mReplyTo = new Address[0];
    protected String mTextContent;
    protected String mHtmlContent;
    /**
     * Any value other than 1 makes isMeeting false.
     */
    protected int mMeeting;
    protected String mMeetingInfo;
    protected boolean mFlagAttachment;
    protected ArrayList<LocalStore.AttachmentInfo> mAttachments = new ArrayList<LocalStore.AttachmentInfo>();
    protected final Set<Flag> mFlags = EnumSet.noneOf(Flag.class);

    public String getUid() { return mUid; }
    public void setUid(String uid) { mUid = uid; }
    public String getSyncServerId() { return mSyncServerId; }
    public void setSyncServerId(String serverId) { mSyncServerId = serverId; }
    public Folder getFolder() { return mFolder; }
    public void setFolder(Folder folder) { mFolder = folder; }
    public long getId() { return mId; }
    public void setId(long id) { mId = id; }
    public String getSubject() { return mSubject; }
    public void setSubject(String subject) { mSubject = subject; }
    public Date getSentDate() { return mSentDate; }
    public void setSentDate(Date sentDate) { mSentDate = sentDate; }
    public Date getInternalDate() { return mInternalDate; }
    public void setInternalDate(Date date) { mInternalDate = date; }

    public Address[] getFrom() { return mFrom; }
    /**
     * Takes one sender and wraps it in a one-element array; null gives an empty array.
     */
    public void setFrom(Address from) { mFrom = from == null ? new Address[0] : new Address[] { from }; }
    public Address[] getReplyTo() { return mReplyTo; }
    public void setReplyTo(Address[] replyTo) { mReplyTo = replyTo == null ? new Address[0] : replyTo; }

    /**
     * Anything other than TO or CC, that is BCC, falls to the default and returns mBcc.
     */
    public Address[] getRecipients(RecipientType type) {
        switch (type) {
        case TO: return mTo;
        case CC: return mCc;
        default: return mBcc;
        }
    }

    public void setRecipients(RecipientType type, Address[] addresses) {
        Address[] a = addresses == null ? new Address[0] : addresses;
        switch (type) {
        case TO: mTo = a; break;
        case CC: mCc = a; break;
        default: mBcc = a; break;
        }
    }

    public String getTextContent() { return mTextContent; }
    public void setTextContent(String text) { mTextContent = text; }
    public String getHtmlContent() { return mHtmlContent; }
    public void setHtmlContent(String html) { mHtmlContent = html; }

    /** 1 for a meeting request that asks for a response, else 0. */
    public boolean isMeeting() { return mMeeting == 1; }
    public int getMeeting() { return mMeeting; }
    public void setMeeting(int meeting) { mMeeting = meeting; }
    public String getMeetingInfo() { return mMeetingInfo; }
    public void setMeetingInfo(String info) { mMeetingInfo = info; }

    public boolean hasAttachments() { return mFlagAttachment; }
    public void setFlagAttachment(boolean flag) { mFlagAttachment = flag; }
    public ArrayList<LocalStore.AttachmentInfo> getAttachments() { return mAttachments; }
    /**
     * Stores the list as given, null included, unlike the address setters.
     */
    public void setAttachments(ArrayList<LocalStore.AttachmentInfo> attachments) { mAttachments = attachments; }

    public boolean isSet(Flag flag) { return mFlags.contains(flag); }

    /**
     * A read-only view, not a copy: later setFlag calls show through it.
     */
    public Set<Flag> getFlags() { return Collections.unmodifiableSet(mFlags); }

    /**
     * Setting a flag already set, or clearing one not set, leaves the set as it was.
     */
    public void setFlag(Flag flag, boolean set) throws MessagingException {
        if (set) {
            mFlags.add(flag);
        } else {
            mFlags.remove(flag);
        }
    }

    /**
     * Calls setFlag once per flag in array order, so an overriding setFlag runs for each; a null
     * array throws NullPointerException.
     */
    public void setFlags(Flag[] flags, boolean set) throws MessagingException {
        for (Flag flag : flags) {
            setFlag(flag, set);
        }
    }

    @Override
    public String toString() {
        // A null uid or subject prints as "null".
        return "Message " + mUid + " " + mSubject;
    }
}
