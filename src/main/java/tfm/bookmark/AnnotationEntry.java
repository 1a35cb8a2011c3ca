package tfm.bookmark;

import com.tf.write.model.properties.AnnotationProperties;

/**
 * A bookmark or field result range: its start and end in a story, the story, and the mark's
 * properties at each end.
 */
public class AnnotationEntry {
    private final int index;
    private int start = -1;
    private int end = -1;
    private int story = -1;
    private AnnotationProperties properties;
    private final AnnotationProperties endProperties = new AnnotationProperties();

    public AnnotationEntry(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }

    public int getStartOffset() {
        return start;
    }

    public int getStartIndex() {
        return start;
    }

    public int getContentStart() {
        return start;
    }

    public int getPosition() {
        return start;
    }

    public int getMark() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public int getEndOffset() {
        return end;
    }

    public int getEndIndex() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStory() {
        return story;
    }

    public int getStoryIndex() {
        return story;
    }

    public void setOwner(int story) {
        this.story = story;
    }

    public AnnotationProperties getAnnotation() {
        return properties;
    }

    public void setProperties(AnnotationProperties properties) {
        this.properties = properties;
    }

    public AnnotationProperties getEndProperties() {
        return endProperties;
    }

    /** The bookmark's name, which its mark carries. */
    public String getName() {
        return name != null ? name : properties != null ? properties.getName() : null;
    }

    private String name;

    /** Names a bookmark that has no mark properties of its own. */
    public void setName(String name) {
        this.name = name;
    }
}
