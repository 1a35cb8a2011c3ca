package com.tf.show.doc.text;

/**
 * Edits of stories made while a document is read.
 */
public final class TextStoryEditor {

    private TextStoryEditor() {
    }

    /** Inserts the text with no attributes of its own; errors are dropped. */
    public static void insertString(TextStory story, int offset, String text) {
        try {
            story.insertString(offset, text, null);
        } catch (TextException e) {
            e.printStackTrace();
        }
    }
}
