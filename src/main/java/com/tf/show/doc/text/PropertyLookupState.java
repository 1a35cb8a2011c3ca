package com.tf.show.doc.text;

/**
 * A leaf run of the text tree: characters from start to end with one set of attributes.
 */
public class PropertyLookupState extends TextRun {

    int start;

    int end;

    public PropertyLookupState(TextStoryBase story, TextRun parent, CharFormat attrs, int start, int end) {
        super(story, parent, attrs);
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public String getType() {
        return "content";
    }

    @Override
    public int getStartOffset() {
        return start;
    }

    @Override
    public int getEndOffset() {
        return end;
    }
}
