package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.LinePosition;

/**
 * A range of text between two positions, each at an index and at the leading or trailing edge
 * of its character.
 */
public class TextRange {

    private final int start;

    private final LinePosition startPosition;

    private final int end;

    private final LinePosition endPosition;

    public TextRange(int start, LinePosition startPosition, int end, LinePosition endPosition) {
        this.start = start;
        this.startPosition = startPosition;
        this.end = end;
        this.endPosition = endPosition;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** The position of the range's end (the caret's). */
    public int getOffset() {
        return end;
    }

    public int getIndex() {
        return end;
    }

    public LinePosition getPosition() {
        return endPosition;
    }

    public boolean isSelection() {
        return start != end;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TextRange)) {
            return false;
        }
        TextRange other = (TextRange) obj;
        return other.start == start && other.end == end && other.startPosition == startPosition
                && other.endPosition == endPosition;
    }

    @Override
    public int hashCode() {
        return start * 31 + end;
    }
}
