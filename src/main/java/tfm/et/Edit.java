package tfm.et;

/** An edit that says what kind of step it is in a batch. */
public interface Edit extends tfm.undo.Edit {
    EditKind getKind();
}
