package com.tf.write.model;

/** The kind of a story: the main text, a header or a footer. */
public final class StoryType {
    public static final StoryType MAIN = new StoryType();
    public static final StoryType HEADER = new StoryType();
    public static final StoryType FOOTER = new StoryType();

    private StoryType() {
    }
}
