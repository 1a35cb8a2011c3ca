/*
 * Speaker notes for one slide, kept in a TextStory. Empty or null text is stored as a localized
 * placeholder string. The readers filter the placeholder out again: getText returns null for it,
 * and getDisplayText returns an empty string. position holds the index that getIndex and
 * getPosition return, and copy carries the position and the display text over.
 */
package com.tf.show.doc;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.text.TextException;
import com.tf.show.doc.text.TextStory;
import tfm.resources.ShowBundle;

/**
 * This class is responsible for storing the information about the speaker's notes
 * in the respective slide.
 * 
 */
public class SlideNote {

    int position;
    boolean edited;
    
    private int index = -1;
    private TextStory document = new TextStory();
    private String placeholderText = ShowBundle.getString("IDS_ETC_NOTEPANE_CLICKTONOTE");
    

    /**
     * Gets the notes-string
     * 
     */    
    public String getText() {
        String text = null;
        
        // An empty story returns null here without reading anything.
        if (document.getLength() != 0) {
            try {
                text = document.getText(0, document.getLength());
            } catch (TextException e) {
                CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            }
        }
        
        String note = null;
        if (text != null && !text.equals(placeholderText)) {
            note = text;
        }
        
        return note;
    }
    
    
    public void setPosition(int index){
        this.position = index;
    }

    
    /**
     * Sets the notes-string
     * 
     */
    public void setText(String text){
    	
    	// Because empty input is stored as the placeholder, the story is never left empty after
    	// setText succeeds.
    	if (text == null || text.equals("")) {
    		text = placeholderText;
		}
    	
        try {
        	// The old content is removed before the new text is inserted. edited is set only when
        	// both steps succeed; if either step throws, the exception is only logged.
        	document.remove(0, document.getLength());
			document.insertString(0, text, null);
			edited = true;
		} catch (TextException e) {
			CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
		}
    }
    
    
    public String getDisplayText() {
        String text = "";

        try {
            text = document.getText(0, document.getLength());
        } catch (TextException e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
        }

        // The placeholder counts as no note and is shown as an empty string.
        if (text.equals(placeholderText)) {
            text = "";
        }

        return text;
    }
    
    /** The position of the notes page: the index of its slide. */
    public int getIndex() {
        return position;
    }

    public int getPosition() {
        return position;
    }
    
    public SlideNote copy() {
        SlideNote note = new SlideNote();
        note.setPosition(getPosition());
        // A placeholder note is copied as "", and setText turns that back into the placeholder, so
        // the copy stores the same text as the original.
        note.setText(getDisplayText());
        return note;
    }
}
