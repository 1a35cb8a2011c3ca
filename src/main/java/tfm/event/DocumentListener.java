package tfm.event;

import java.util.EventListener;

/** Hears about changes of the document's stories. */
public interface DocumentListener extends EventListener {
    void onDocumentChange(DocumentEvent event);

    void onDocumentUpdate(DocumentEvent event);

    void onDocumentRemoved(DocumentEvent event);
}
