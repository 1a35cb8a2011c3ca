package com.tf.write.model;

import java.util.ArrayList;

/**
 * The selection of a document: one or more ranges, such as the matches of a search, and the one
 * that is current. Listeners hear when it moves; inside beginUpdate and endUpdate they hear once,
 * at the end. The visibility request says whether the view should scroll to it: 0 or 1 scroll,
 * 2 and up don't.
 */
public class Selection implements SelectionGroup {
    private final ArrayList ranges = new ArrayList();
    private int currentIndex;
    private TextRange position = new TextRange();
    private TextRange pendingPosition;
    private int visibilityRequest;
    private int updateDepth;
    private boolean changed;
    private final ArrayList listeners = new ArrayList();

    public void addSelectionListener(SelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    protected void fireChanged() {
        if (updateDepth > 0) {
            changed = true;
            return;
        }
        changed = false;
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            ((SelectionListener) all[i]).onPositionChanged(this);
        }
    }

    public void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        if (updateDepth > 0 && --updateDepth == 0 && changed) {
            fireChanged();
        }
    }

    /** The current range, the caret when nothing is selected. */
    public TextRange getPosition() {
        return position;
    }

    @Override
    public TextRange getRange() {
        return position;
    }

    /** The range the user works on: the current one of several found ranges, else the selection. */
    public synchronized TextRange getCurrentRange() {
        TextRange[] ranges = getRanges();
        int i = getCurrentIndex();
        return ranges != null && i >= 0 && i < ranges.length ? ranges[i] : position;
    }

    public TextRange getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(TextRange range) {
        pendingPosition = range;
    }

    public int getVisibilityRequest() {
        return visibilityRequest;
    }

    public void setVisibilityRequest(int request) {
        visibilityRequest = request;
    }

    public synchronized TextRange[] getRanges() {
        return (TextRange[]) ranges.toArray(new TextRange[0]);
    }

    public synchronized int getRangeCount() {
        return ranges.size();
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** Whether something is selected: a range that is not a caret. */
    public boolean hasText() {
        return position != null && position.isSelection();
    }

    /** Whether found ranges are held: several, or one that is not a caret. */
    public boolean hasMultipleRanges() {
        return getRangeCount() > 1 || getRangeCount() == 1 && hasText();
    }

    /** Makes the given range the only one. */
    public void setRange(TextRange range, boolean notify) {
        synchronized (this) {
            ranges.clear();
            ranges.add(range);
            currentIndex = 0;
            position = range;
        }
        if (notify) {
            fireChanged();
        }
    }

    public void setSelection(TextRange range, boolean notify) {
        setRange(range, notify);
    }

    public void clearRanges(boolean notify) {
        synchronized (this) {
            ranges.clear();
            currentIndex = 0;
        }
        if (notify) {
            fireChanged();
        }
    }

    public void addRange(TextRange range, boolean notify, boolean makeCurrent) {
        synchronized (this) {
            ranges.add(range);
            if (makeCurrent || ranges.size() == 1) {
                currentIndex = ranges.size() - 1;
                position = range;
            }
        }
        if (notify) {
            fireChanged();
        }
    }

    public void setCurrentIndex(int index, boolean notify) {
        synchronized (this) {
            if (index < 0 || index >= ranges.size()) {
                return;
            }
            currentIndex = index;
            position = (TextRange) ranges.get(index);
        }
        if (notify) {
            fireChanged();
        }
    }

    /** Moves to the next range, from the last one back to the first. */
    public void moveToNext() {
        int count = getRangeCount();
        if (count > 0) {
            setCurrentIndex((getCurrentIndex() + 1) % count, true);
        }
    }

    /** Moves to the previous range, from the first one round to the last. */
    public void moveToPrevious() {
        int count = getRangeCount();
        if (count > 0) {
            setCurrentIndex((getCurrentIndex() - 1 + count) % count, true);
        }
    }

    /** Asks the view to scroll to the current range. */
    public void scrollToCurrent() {
        visibilityRequest = 0;
        fireChanged();
    }
}
