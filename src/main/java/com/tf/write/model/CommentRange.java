package com.tf.write.model;

import com.tf.write.model.properties.AnnotationProperties;

/**
 * The story of a comment, and the range of the commented text in the story that holds it.
 */
public class CommentRange extends TextModel {
    private int start = -1;
    private int end = -1;
    private int owner = -1;
    private AnnotationProperties properties;
    private final AnnotationProperties endProperties = new AnnotationProperties();

    public CommentRange(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStartIndex(int start) {
        setStart(start);
    }

    public void setCurrentIndex(int start) {
        setStart(start);
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setEndIndex(int end) {
        setEnd(end);
    }

    public int getFirstValue() {
        return start;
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

    /** The element the comment's paragraphs go into. */
    public ModelElement getContent() {
        return getRoot();
    }

    public ModelElement getContentElement() {
        return getRoot();
    }

    public void setProperties(AnnotationProperties properties) {
        this.properties = properties;
    }

    public AnnotationProperties getProperties2() {
        return properties;
    }

    public AnnotationProperties getAnnotation() {
        return properties;
    }

    /** The mark that ends the commented range. */
    public AnnotationProperties getEndProperties() {
        return endProperties;
    }

    /** The document's stories, to look this one's owner up. */
    public BaseWriteModel getStories() {
        return getDocument();
    }

    /** Called once the story is read; an empty comment gets its paragraph. */
    public void finish() {
        if (getLength() == 0) {
            app.text.format.StoryUtils.createDefaultStory(this);
        }
    }

    public void invalidate() {
        start = -1;
        end = -1;
    }
}
