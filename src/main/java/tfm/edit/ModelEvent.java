package tfm.edit;

/** Tells the listeners of a document model about an edit. */
public interface ModelEvent {
}
