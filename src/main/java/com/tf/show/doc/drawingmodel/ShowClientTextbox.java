package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientTextbox;
import com.tf.show.doc.text.TextStory;

/**
 * The text of a shape: its story, and the version of the text box it was read from.
 */
public class ShowClientTextbox implements IClientTextbox, Cloneable {

    private TextStory document;

    private int version;

    public ShowClientTextbox() {
        this(new TextStory());
    }

    public ShowClientTextbox(TextStory document) {
        this.document = document;
    }

    public TextStory getTextStory() {
        return document;
    }

    public TextStory getDocument() {
        return document;
    }

    public TextStory getTextDocument() {
        return document;
    }

    public void setDocument(TextStory document) {
        this.document = document;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** A copy with a copy of the story. */
    @Override
    public Object clone() {
        ShowClientTextbox copy = new ShowClientTextbox(document != null ? document.copy() : null);
        copy.version = version;
        return copy;
    }
}
