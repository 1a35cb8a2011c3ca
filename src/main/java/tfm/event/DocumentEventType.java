package tfm.event;

import tfm.edit.EditType;

/** What a document event reports: the edit types under the names the listeners use. */
public final class DocumentEventType {
    public static final EditType INSERT = EditType.INSERT;
    public static final EditType REMOVE = EditType.REMOVE;
    public static final EditType CHANGE = EditType.CHANGE;

    private DocumentEventType() {
    }
}
