package com.tf.show.doc;

/**
 * How a slide follows its master: the master's id, the id of its notes, and whether it takes the
 * master's background, objects and colour scheme.
 */
public class SlideLinkInfo implements Cloneable {

    private int index;

    private int notesIndex;

    /** Follows the master's background. */
    private boolean pending;

    /** Follows the master's objects. */
    private boolean advance;

    /** Follows the master's colour scheme. */
    private boolean enabled;

    private boolean onClick;

    private boolean onHover;

    public SlideLinkInfo() {
    }

    public SlideLinkInfo(int index, int notesIndex, boolean followBackground, boolean followObjects,
            boolean followScheme) {
        this.index = index;
        this.notesIndex = notesIndex;
        this.pending = followBackground;
        this.advance = followObjects;
        this.enabled = followScheme;
    }

    /** The id of the master. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNotesIndex() {
        return notesIndex;
    }

    public boolean hasLink() {
        return index != 0;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isAdvance() {
        return advance;
    }

    public void setAdvance(boolean advance) {
        this.advance = advance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOnClick() {
        return onClick;
    }

    public void setOnClick(boolean onClick) {
        this.onClick = onClick;
    }

    public boolean isOnHover() {
        return onHover;
    }

    public void setOnHover(boolean onHover) {
        this.onHover = onHover;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
