/*
 * Holds a set of text sizes in memory and moves them to and from Android shared preferences: load
 * replaces each field with its stored value, save puts each field into an editor under the same
 * key, and the getters and setters change the in-memory values in between. The field initializers
 * are the sizes in effect when nothing has been stored.
 */
package com.zenrivio.apps.easmail;

import android.content.SharedPreferences;

/** The text sizes, in sp, that the folder list, the message list and the message view use. */
public class FontSizes {
    /**
     * These initial values stay in effect until load or a setter replaces them.
     */
    private int folderName = 22;
    private int folderStatus = 14;
    private int messageListSubject = 16;
    private int messageListSender = 14;
    private int messageListDate = 14;
    private int messageListPreview = 14;
    private int messageViewTo = 12;
    private int messageViewCC = 12;
    private int messageViewSubject = 16;
    private int messageViewTime = 12;
    private int messageViewDate = 12;
    /**
     * Unlike the fields above, this is a text-size step rather than sp, so the default 3 sits in
     * the middle of the 1 to 5 range.
     */
    private int messageViewContent = 3;

    /**
     * Puts each field under its fontSize key without committing; the keys must match those in load
     * letter for letter, or a stored size is never read back and its field keeps its current
     * value.
     */
    public void save(SharedPreferences.Editor editor) {
        editor.putInt("fontSizeFolderName", folderName);
        editor.putInt("fontSizeFolderStatus", folderStatus);
        editor.putInt("fontSizeMessageListSubject", messageListSubject);
        editor.putInt("fontSizeMessageListSender", messageListSender);
        editor.putInt("fontSizeMessageListDate", messageListDate);
        editor.putInt("fontSizeMessageListPreview", messageListPreview);
        editor.putInt("fontSizeMessageViewTo", messageViewTo);
        editor.putInt("fontSizeMessageViewCC", messageViewCC);
        editor.putInt("fontSizeMessageViewSubject", messageViewSubject);
        editor.putInt("fontSizeMessageViewTime", messageViewTime);
        editor.putInt("fontSizeMessageViewDate", messageViewDate);
        editor.putInt("fontSizeMessageViewContent", messageViewContent);
    }

    /**
     * Passes each field's current value as the fallback, so a key missing from prefs leaves that
     * field as it is; with empty prefs, folderName stays 22, or whatever a setter put there
     * earlier.
     */
    public void load(SharedPreferences prefs) {
        folderName = prefs.getInt("fontSizeFolderName", folderName);
        folderStatus = prefs.getInt("fontSizeFolderStatus", folderStatus);
        messageListSubject = prefs.getInt("fontSizeMessageListSubject", messageListSubject);
        messageListSender = prefs.getInt("fontSizeMessageListSender", messageListSender);
        messageListDate = prefs.getInt("fontSizeMessageListDate", messageListDate);
        messageListPreview = prefs.getInt("fontSizeMessageListPreview", messageListPreview);
        messageViewTo = prefs.getInt("fontSizeMessageViewTo", messageViewTo);
        messageViewCC = prefs.getInt("fontSizeMessageViewCC", messageViewCC);
        messageViewSubject = prefs.getInt("fontSizeMessageViewSubject", messageViewSubject);
        messageViewTime = prefs.getInt("fontSizeMessageViewTime", messageViewTime);
        messageViewDate = prefs.getInt("fontSizeMessageViewDate", messageViewDate);
        messageViewContent = prefs.getInt("fontSizeMessageViewContent", messageViewContent);
    }

    /**
     * Plain accessors with no range checks; a change made by a setter reaches shared preferences
     * only when save runs on an editor that is then committed.
     */
    public int getFolderName() { return folderName; }
    public void setFolderName(int size) { folderName = size; }
    public int getFolderStatus() { return folderStatus; }
    public void setFolderStatus(int size) { folderStatus = size; }
    public int getMessageListSubject() { return messageListSubject; }
    public void setMessageListSubject(int size) { messageListSubject = size; }
    public int getMessageListSender() { return messageListSender; }
    public void setMessageListSender(int size) { messageListSender = size; }
    public int getMessageListDate() { return messageListDate; }
    public void setMessageListDate(int size) { messageListDate = size; }
    public int getMessageListPreview() { return messageListPreview; }
    public void setMessageListPreview(int size) { messageListPreview = size; }
    public int getMessageViewTo() { return messageViewTo; }
    public void setMessageViewTo(int size) { messageViewTo = size; }
    public int getMessageViewCC() { return messageViewCC; }
    public void setMessageViewCC(int size) { messageViewCC = size; }
    public int getMessageViewSubject() { return messageViewSubject; }
    public void setMessageViewSubject(int size) { messageViewSubject = size; }
    public int getMessageViewTime() { return messageViewTime; }
    public void setMessageViewTime(int size) { messageViewTime = size; }
    public int getMessageViewDate() { return messageViewDate; }
    public void setMessageViewDate(int size) { messageViewDate = size; }
    /** The message body's text size as a WebView text-size step (1 smallest to 5 largest). */
    public int getMessageViewContentAsInt() { return messageViewContent; }
    /**
     * Stores the step as given; nothing here limits it to the 1 to 5 range.
     */
    public void setMessageViewContent(int size) { messageViewContent = size; }
}
