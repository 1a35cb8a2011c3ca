package tfm.edit;

/** A base for edits of the document model. */
public class AbstractEdit extends tfm.undo.AbstractEdit implements Edit {
    private static final long serialVersionUID = 1L;
}
