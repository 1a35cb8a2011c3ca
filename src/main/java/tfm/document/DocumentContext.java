package tfm.document;

import com.tf.show.doc.SlideBase;

/**
 * What the slide views ask of the open presentation: its session, its slides, and whether it may
 * be changed (a viewer's document may not).
 */
public class DocumentContext {

    private final ShowDocumentSession session;

    public DocumentContext(ShowDocumentSession session) {
        this.session = session;
    }

    public ShowDocumentSession getDocument() {
        return session;
    }

    public SlideBase getSlide(int index) {
        return session.getSlide(index);
    }

    public int getSlideCount() {
        return session.getSlideCount();
    }

    /** Whether slides may be moved, added or removed: never in the viewer. */
    public boolean isModifiable() {
        return false;
    }

    /** Whether the document is only viewed: always, in the viewer. */
    public boolean isReadOnly() {
        return true;
    }
}
