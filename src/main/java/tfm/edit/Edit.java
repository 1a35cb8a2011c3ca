package tfm.edit;

/** An edit of the document model. */
public interface Edit extends tfm.undo.Edit {
}
