package com.tf.write.model.struct;

/** The kind of a side story: main, header, footer, footnote, endnote, comment or text box. */
public class StoryType {
    public static final StoryType MAIN = new StoryType(0);
    public static final StoryType HEADER = new StoryType(1);
    public static final StoryType FOOTER = new StoryType(2);
    public static final StoryType FOOTNOTE = new StoryType(3);
    public static final StoryType ENDNOTE = new StoryType(4);

    private int type;

    public StoryType() {
    }

    private StoryType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
