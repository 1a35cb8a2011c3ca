package tfm.undo;

/** A change that can be undone and redone, and merged with the change that follows it. */
public interface Edit {
    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    /** Takes in the following edit; false when it stays separate. */
    boolean addEdit(Edit edit);

    /** Takes the place of the given edit; false when it can't. */
    boolean replaceEdit(Edit edit);

    boolean isSignificant();

    void die();

    String getPresentationName();
}
