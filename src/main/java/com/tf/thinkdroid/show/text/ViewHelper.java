package com.tf.thinkdroid.show.text;

/**
 * Questions about the caret of a text view.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** The caret's range: the end of the selection. */
    public static TextRange getCaret(RootView view) {
        TextRange selection = view.getTextViewState().getSelection();
        return selection != null ? selection
                : new TextRange(0, com.tf.show.doc.text.LinePosition.LEADING, 0, com.tf.show.doc.text.LinePosition.LEADING);
    }

    /** Whether the caret stands in italic text. */
    public static boolean isItalicCaret(RootView view) {
        int index = getCaret(view).getIndex();
        com.tf.show.doc.text.TextStory story = view.getStory();
        return index < story.getLength()
                && (com.tf.show.doc.text.ParagraphUtils.getFontStyleFlags(story.getCharacterRun(index)) & 2) != 0;
    }
}
