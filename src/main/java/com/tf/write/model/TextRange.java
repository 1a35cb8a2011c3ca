/*
 * Holds a fixed story index and a sorted pair of offsets with their affinities, plus two mutable
 * flags, estimated and highlighted. Every constructor funnels into the five-argument one, which
 * puts the smaller offset in start and replaces null affinities with FORWARD. The many getters are
 * aliases over these few fields, and equality and hashing look only at the story index and the two
 * offsets.
 */
package com.tf.write.model;

/**
 * A range of one story: the story index, a start and an end offset, each with an affinity. A
 * range whose ends meet is a caret. Callers reach the same values under several names.
 */
public class TextRange implements TextSelection {
    private final int storyIndex;
    private final int start;
    private final int end;
    private final Affinity startAffinity;
    private final Affinity endAffinity;
    /**
     * Both flags are mutable and stay out of equals and hashCode, so changing them on a range held
     * in a hash set or a Selection list does not change how it is found.
     */
    private boolean approximate;
    private boolean highlighted;

    public TextRange() {
        this(0, 0, Affinity.FORWARD, 0, Affinity.FORWARD);
    }

    /** A caret at the offset. */
    public TextRange(int storyIndex, int offset, Affinity affinity) {
        this(storyIndex, offset, affinity, offset, affinity);
    }

    public TextRange(int storyIndex, int start, Affinity startAffinity, int end, Affinity endAffinity) {
        this.storyIndex = storyIndex;
        // Offsets are sorted but affinities keep their argument slots: story 2, 9 FORWARD, 4
        // BACKWARD gives start 4 with FORWARD and end 9 with BACKWARD.
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
        this.startAffinity = startAffinity != null ? startAffinity : Affinity.FORWARD;
        this.endAffinity = endAffinity != null ? endAffinity : Affinity.FORWARD;
    }

    public TextRange(int storyIndex, int start, Affinity startAffinity, int end, Affinity endAffinity, boolean approximate) {
        this(storyIndex, start, startAffinity, end, endAffinity);
        this.approximate = approximate;
    }

    /** A range whose ends lean forward (true) or backward (false). */
    public TextRange(int storyIndex, int start, boolean startForward, int end, boolean endForward) {
        this(storyIndex, start, startForward ? Affinity.FORWARD : Affinity.BACKWARD, end,
                endForward ? Affinity.FORWARD : Affinity.BACKWARD);
    }

    public int getStoryIndex() {
        return storyIndex;
    }

    public int getStoryId() {
        return storyIndex;
    }

    public int getStory() {
        return storyIndex;
    }

    public int getSection() {
        return storyIndex;
    }

    public int getBlockId() {
        return storyIndex;
    }

    public int getModelIndex() {
        return storyIndex;
    }

    public int getContext() {
        return storyIndex;
    }

    @Override
    public int getStart() {
        return start;
    }

    public int getStartOffset() {
        return start;
    }

    public int getOffset() {
        return start;
    }

    /** The offset of the paragraph the range starts in. */
    public int getParagraphIndex() {
        // Returns the stored start offset; no paragraph lookup is done here.
        return start;
    }

    public int getStartLine() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getEndOffset() {
        return end;
    }

    public int getStartLayout() {
        // Returns the larger offset, the same value as getEnd, getEndOffset and getCaret.
        return end;
    }

    /** The caret end of the range. */
    public int getCaret() {
        return end;
    }

    @Override
    public int getMark() {
        // The mark is always the smaller offset and the caret the larger, because the constructor
        // sorted them; which end the range was built from is not kept.
        return start;
    }

    @Override
    public int getLength() {
        return end - start;
    }

    public Affinity getStartAffinity() {
        return startAffinity;
    }

    public Affinity getStartBias() {
        return startAffinity;
    }

    public Affinity getEndLine() {
        // Returns the start affinity, the same as getStartAffinity and getStartBias.
        return startAffinity;
    }

    public Affinity getEndAffinity() {
        return endAffinity;
    }

    public Affinity getEndBias() {
        return endAffinity;
    }

    public Affinity getEndLayout() {
        return endAffinity;
    }

    public Affinity getAffinity() {
        return endAffinity;
    }

    public boolean isCollapsed() {
        return start == end;
    }

    public boolean isSelection() {
        return start != end;
    }

    public boolean isRange() {
        return start != end;
    }

    /** Whether the offsets were estimated, not measured. */
    public boolean isApproximate() {
        return approximate;
    }

    public boolean isInexact() {
        return approximate;
    }

    public void setEstimated(boolean approximate) {
        this.approximate = approximate;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlight(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextRange)) {
            return false;
        }
        TextRange r = (TextRange) o;
        // Affinities and both flags are ignored, so a caret with BACKWARD affinity equals one at
        // the same place with FORWARD.
        return r.storyIndex == storyIndex && r.start == start && r.end == end;
    }

    @Override
    public int hashCode() {
        // 961 is 31 squared; story 1 with offsets 2 to 5 hashes to 961 + 62 + 5 = 1028. Large
        // values overflow silently, and equal ranges still hash alike.
        return storyIndex * 961 + start * 31 + end;
    }

    @Override
    public String toString() {
        return "TextRange[" + storyIndex + ": " + start + "-" + end + "]";
    }

    /** Whether this range has the story, ends and affinities given (affinities by name). */
    public boolean isSameRange(int story, int start, String startBias, int end, String endBias) {
        // Affinities are matched by their toString text, so the strings passed must equal that
        // text exactly; the constructor keeps both affinities non-null, and a null startBias or
        // endBias yields false.
        return getModelIndex() == story && getStart() == start && getEnd() == end
                && getStartBias().toString().equals(startBias) && getEndBias().toString().equals(endBias);
    }
}
