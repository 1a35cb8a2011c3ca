/*
 * Wraps a cell's text story, which stays null until set, so readers of the getter must allow for a
 * body with no text.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.text.TextStory;

/**
 * The text of a table cell.
 */
public class TextBody extends TableElement {

    private TextStory story;

    public TextBody(String name) {
        super(name);
    }

    public TextStory getDefaultStyledDocument() {
        return story;
    }

    public void setDefaultStyledDocument(TextStory story) {
        this.story = story;
    }
}
