package tfm.et;

/** A listener list of the edit framework. */
public class ListenerList extends tfm.edit.ListenerList {
}
