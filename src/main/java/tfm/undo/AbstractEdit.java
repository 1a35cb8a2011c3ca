/*
 * Keeps an edit's state in two flags: hasBeenDone, which undo and redo toggle, and alive, which
 * die clears. Each of undo and redo checks its can-method first and throws IllegalStateException
 * when that check fails, so calls must alternate, starting with undo.
 */
package tfm.undo;

import java.io.Serializable;

/** An edit that tracks whether it is done; subclasses add what undo and redo change. */
public class AbstractEdit implements Edit, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts true, so a new edit can be undone but not redone.
     */
    private boolean hasBeenDone = true;
    private boolean alive = true;

    @Override
    public void undo() {
        if (!canUndo()) {
            throw new IllegalStateException("cannot undo");
        }
        hasBeenDone = false;
    }

    @Override
    public void redo() {
        if (!canRedo()) {
            throw new IllegalStateException("cannot redo");
        }
        hasBeenDone = true;
    }

    @Override
    public boolean canUndo() {
        return alive && hasBeenDone;
    }

    @Override
    public boolean canRedo() {
        return alive && !hasBeenDone;
    }

    /** Whether the edit is currently undone. */
    public boolean isUndone() {
        return !hasBeenDone;
    }

    @Override
    public boolean addEdit(Edit edit) {
        // Never absorbs a following edit, so each edit stays separate.
        return false;
    }

    @Override
    public boolean replaceEdit(Edit edit) {
        return false;
    }

    @Override
    public boolean isSignificant() {
        return true;
    }

    @Override
    public void die() {
        // Cannot be reversed: canUndo and canRedo both return false from then on, so any later
        // undo or redo throws.
        alive = false;
    }

    @Override
    public String getPresentationName() {
        return "";
    }
}
