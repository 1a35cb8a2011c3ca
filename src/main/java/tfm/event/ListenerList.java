package tfm.event;

/** A listener list of the document events. */
public class ListenerList extends tfm.edit.ListenerList {
}
