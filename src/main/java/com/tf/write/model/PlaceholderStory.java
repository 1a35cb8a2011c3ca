package com.tf.write.model;

/**
 * A story that stands in another story's text through a placeholder: a text box, a nested block
 * or a list block. It knows the placeholder's range.
 */
public class PlaceholderStory extends TextModel {
    private int start = -1;
    private int end = -1;
    private int owner = -1;
    private boolean allowAppending;
    private boolean autoNumbering;
    private boolean flag;

    public PlaceholderStory(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return end;
    }

    public void setOwner(int story) {
        owner = story;
    }

    public int getOwner() {
        return owner;
    }

    /** Obfuscated name of {@link #getRoot()}: the element content is read into. */
    public ModelElement a() {
        return getRoot();
    }

    /** Obfuscated name of the flag the block reads from its tag. */
    public void a(boolean flag) {
        this.flag = flag;
    }

    public void setAllowAppending(boolean allow) {
        allowAppending = allow;
    }

    public void setAutoNumbering(boolean auto) {
        autoNumbering = auto;
    }

    public boolean isAutoNumbering() {
        return autoNumbering;
    }

    /** Called once the story is read; an empty story gets its paragraph. */
    public void finish() {
        if (getLength() == 0) {
            app.text.format.StoryUtils.createDefaultStory(this);
        }
    }

    public void update() {
    }
}
