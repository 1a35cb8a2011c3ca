/*
 * Keeps a story's text in one character buffer and hands out positions that follow later edits.
 * Reads go through a range check and get a substring or a fresh char array. insertString and
 * remove change the buffer, move the tracked positions with shift, and return an Edit. That Edit's
 * undo and redo repeat the opposite or the same change under the storage's lock. Positions are
 * held only weakly, so any the caller has dropped are pruned during the next shift.
 */
package com.tf.write.model;

import tfm.edit.AbstractEdit;
import tfm.undo.Edit;

import java.util.ArrayList;
import java.lang.ref.WeakReference;

/**
 * Story text in one growable character buffer, with positions that follow edits. The buffer
 * always ends in one '\n' that belongs to no element, so text is appended before it.
 */
public class PieceStorage implements TextStorage {
    /**
     * A new storage starts as a single newline, so its length is 1 before anything is inserted.
     */
    private final StringBuilder text = new StringBuilder("\n");
    /**
     * WeakReferences to the Position objects given out by getElement; shift removes entries whose
     * Position has been collected.
     */
    private final ArrayList positions = new ArrayList();

    @Override
    public synchronized int length() {
        return text.length();
    }

    /**
     * A range is valid when offset and length are not negative and end no later than the buffer's
     * end; with length 10, offset 8 and length 2 passes, offset 8 and length 3 throws.
     */
    private void check(int offset, int length) throws ModelException {
        if (offset < 0 || length < 0 || offset + length > text.length()) {
            throw new ModelException("Invalid range " + offset + "+" + length, offset);
        }
    }

    @Override
    public synchronized String getString(int offset, int length) throws ModelException {
        check(offset, length);
        return text.substring(offset, offset + length);
    }

    @Override
    public synchronized void getChars(int offset, int length, Segment segment) throws ModelException {
        check(offset, length);
        // Copies into a new array, so the segment never shares the live buffer and later edits do
        // not change what it holds.
        char[] chars = new char[length];
        text.getChars(offset, offset + length, chars, 0);
        segment.array = chars;
        segment.offset = 0;
        segment.count = length;
    }

    @Override
    public synchronized Edit insertString(final int offset, final String s) throws ModelException {
        // Accepts offsets 0 through length inclusive, so inserting at length places text after the
        // final character.
        if (offset < 0 || offset > text.length()) {
            throw new ModelException("Invalid insert offset " + offset, offset);
        }
        text.insert(offset, s);
        shift(offset, s.length());
        // Undo deletes exactly the span that was inserted, so it needs the buffer to be in its
        // state right after this insert, with later edits undone first.
        return new AbstractEdit() {
            @Override
            public void undo() {
                // Locks the outer storage, not the anonymous edit, so undo excludes the storage's
                // other synchronized methods.
                synchronized (PieceStorage.this) {
                    text.delete(offset, offset + s.length());
                    shift(offset, -s.length());
                }
            }

            @Override
            public void redo() {
                synchronized (PieceStorage.this) {
                    text.insert(offset, s);
                    shift(offset, s.length());
                }
            }
        };
    }

    @Override
    public synchronized Edit remove(final int offset, int length) throws ModelException {
        check(offset, length);
        // Saves the removed characters so undo can put them back at the same offset.
        final String removed = text.substring(offset, offset + length);
        text.delete(offset, offset + length);
        shift(offset, -length);
        return new AbstractEdit() {
            @Override
            public void undo() {
                synchronized (PieceStorage.this) {
                    text.insert(offset, removed);
                    shift(offset, removed.length());
                }
            }

            @Override
            public void redo() {
                synchronized (PieceStorage.this) {
                    text.delete(offset, offset + removed.length());
                    shift(offset, -removed.length());
                }
            }
        };
    }

    @Override
    public synchronized TextPosition getElement(int offset) {
        // Each call makes a new Position even for an offset already tracked; it moves with edits
        // only while the caller keeps it referenced.
        Position p = new Position(offset);
        positions.add(new WeakReference(p));
        return p;
    }

    /** Moves the positions at or after the offset by delta; removed positions land on the offset. */
    private void shift(int offset, int delta) {
        // Walks backwards so that removing a dead entry does not skip the one after it.
        for (int i = positions.size() - 1; i >= 0; i--) {
            Position p = (Position) ((WeakReference) positions.get(i)).get();
            if (p == null) {
                positions.remove(i);
            } else if (delta > 0 ? p.offset > offset : p.offset >= offset) {
                // Clamping puts positions inside a removed span on its start; removing 3 at 5
                // moves 6 to 5 and 10 to 7, while inserting 2 at 5 moves 7 to 9.
                p.offset = Math.max(offset, p.offset + delta);
            }
        }
    }
}
