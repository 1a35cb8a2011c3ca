/*
 * Collects text from a stream of start-tag, text and end-tag events into maps keyed by tag name.
 * push and pop keep a stack of open tags, and text is stored under the tag on top of that stack.
 * Text inside an element named by one of the content tags builds one record, and that record is
 * appended to the tag's list when the element closes. All other text lands in one flat map, where
 * a repeated tag keeps only its latest value.
 */
package com.zenrivio.apps.easmail.email.activesync;

import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Dataset to store all tags and content values
 * while parsing XML response
 */
public class XMLDataSet {

    private final String TAG = "XMLDataSet";
    /**
     * One list per content tag, created empty in the constructor, so a lookup for a configured tag
     * finds a list even when no record was parsed.
     */
    private HashMap<String, ArrayList<HashMap<String, String>>> mResultSet;
    private HashMap<String, String> mResultData;
    private HashMap<String, String> tempResultSet;
    private String mCurrentTag = null;
    private Stack<String> tagStack;
    private String[] mContentTags;
    /**
     * True only between consecutive text chunks of the same element; push and pop clear it, so
     * text that arrives after a child element closes replaces the parent's earlier text instead of
     * joining it.
     */
    private boolean mAppendText = false;

    public XMLDataSet(String[] tag) {

        mContentTags = tag;
        mResultSet = new HashMap<String, ArrayList<HashMap<String, String>>>();
        for (String datatag : mContentTags) {
            mResultSet.put(datatag, new ArrayList<HashMap<String, String>>());
        }
        mResultData = new HashMap<String, String>();
        tempResultSet = new HashMap<String, String>();
        tagStack = new Stack<String>();
    }

    public String[] getContentTag() {

        return mContentTags;
    }

    public void push(String tag) {

        Utility.MyLog(TAG, "Push tag :" + tag);
        // Only names in mContentTags start a record; other tags leave mCurrentTag unchanged, so
        // their text goes into the open record.
        for (String contentTag : mContentTags) {
            if (tag.equals(contentTag)) {
                mCurrentTag = tag;
            }
        }
        mAppendText = false;
        tagStack.push(tag);
    }

    public void pop() {

        // Each pop must match an earlier push, since peek on an empty Stack throws
        // EmptyStackException. Example: with content tag "Item", the events Item, Name, text "A",
        // text "b", end Name, end Item append one map {Name=Ab} to the Item list.
        if (tagStack.peek().equals(mCurrentTag)) {
            mResultSet.get(mCurrentTag).add(tempResultSet);
            Utility.MyLog(TAG, "ResultSet created with parseTag value :" + mCurrentTag);
            mCurrentTag = null;
            // A fresh map is needed because the finished one is now held by the result list.
            tempResultSet = new HashMap<String, String>();
        }
        Utility.MyLog(TAG, "Pop tag :" + tagStack.pop());
        mAppendText = false;

    }

    public void addCharacters(char[] ch, int start, int end) {

        HashMap<String, String> target = mCurrentTag != null ? tempResultSet : mResultData;
        // The third argument is used as a character count, which is what the SAX handler passes
        // in.
        String text = new String(ch, start, end);
        if (mAppendText && target.containsKey(tagStack.peek())) {
            text = target.get(tagStack.peek()) + text;
        }
        target.put(tagStack.peek(), text);
        mAppendText = true;
    }

    /**
     * Stores a whole value for the top tag, replacing any earlier text rather than joining it.
     */
    public void addString(String str) {
        if (mCurrentTag != null) {
            tempResultSet.put(tagStack.peek(), str);
        } else {
            mResultData.put(tagStack.peek(), str);
        }
    }

    public HashMap<String, ArrayList<HashMap<String, String>>> getResultSet() {

        if (mResultSet == null) {
            Utility.MyLog("XMLDataSet", "ResultSet is null");
        }
        return mResultSet;
    }

    public HashMap<String, String> getResultData() {

        return mResultData;
    }
}
