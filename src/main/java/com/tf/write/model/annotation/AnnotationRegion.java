/*
 * Extends a marked range with a settable story index and story root. Regions compare equal on
 * range and story index alone, which AnnotationBlock relies on to keep its regions distinct.
 */
package com.tf.write.model.annotation;

import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;

/** A region of a revision or comment: its range, its story, and the story's root if known. */
public class AnnotationRegion extends AnnotationItem {
    /**
     * Stays -1 until a story is assigned.
     */
    private int storyIndex = -1;
    /**
     * Holds either a TextModel or a ModelElement, so readers must check which.
     */
    private Object storyRoot;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStoryIndex() {
        return storyIndex;
    }

    public void setStoryIndex(int storyIndex) {
        this.storyIndex = storyIndex;
    }

    public void setStoryRoot(TextModel story) {
        storyRoot = story;
    }

    public void setStoryRoot(ModelElement root) {
        storyRoot = root;
    }

    public Object getStoryRoot() {
        return storyRoot;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AnnotationRegion)) {
            return false;
        }
        AnnotationRegion p = (AnnotationRegion) o;
        return p.start == start && p.end == end && p.storyIndex == storyIndex;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals; start 2, end 5 and story 0 give 67.
        return start * 31 + end + storyIndex * 961;
    }
}
