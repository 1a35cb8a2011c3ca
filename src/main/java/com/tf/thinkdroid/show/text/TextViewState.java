package com.tf.thinkdroid.show.text;

/**
 * The state of a text view besides its text: the selection, the text being composed and the
 * misspelt ranges. A viewer's text has none of them.
 */
public class TextViewState {

    private TextRange selection;

    private TextRange composition;

    private TextRange[] spellErrors = new TextRange[0];

    public TextRange getSelection() {
        return selection;
    }

    public void setSelection(TextRange selection) {
        this.selection = selection;
    }

    public TextRange getComposition() {
        return composition;
    }

    public TextRange[] getSpellErrors() {
        return spellErrors;
    }

    public boolean hasSpellErrors() {
        return spellErrors.length > 0;
    }
}
