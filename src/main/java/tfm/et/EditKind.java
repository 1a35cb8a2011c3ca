package tfm.et;

/** Marks the edits that open and close a batch of edits. */
public final class EditKind {
    public static final EditKind BEGIN = new EditKind();
    public static final EditKind END = new EditKind();
    public static final EditKind EDIT = new EditKind();

    private EditKind() {
    }
}
