package tfm.document;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;

import com.tf.show.doc.PaperSize;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.DensityUtil;

import office.docio.DocumentSession;
import tfm.event2.ValueChangeEvent;
import tfm.event2.ValueChangeListener;

/**
 * An open presentation as the viewer holds it: the document, the file's session, how far reading
 * has come, and the listeners told of that progress.
 * <p>
 * The states: 0 created, 1 opening, 2 the first slide is read (the views may size themselves), 3 a
 * further slide is read (the event's value is its index), 4 the whole document is read, 9 a task
 * (saving) runs on it, -1 reading failed. Listeners receive a {@link ValueChangeEvent} with the
 * old state, the new state and the index of the last slide read.
 */
public class ShowDocumentSession {

    public static final int STATE_CREATED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_FIRST_SLIDE = 2;
    public static final int STATE_SLIDE_READ = 3;
    public static final int STATE_LOADED = 4;
    public static final int STATE_BUSY = 9;
    public static final int STATE_FAILED = -1;

    private final ShowDoc document;

    private final DocumentSession documentSession;

    private final String filePath;

    private volatile int state = STATE_CREATED;

    /** The number of slides the presentation lists, known before they are all read. */
    private volatile int pageCount;

    /** The number of slides read so far. */
    private volatile int readCount;

    /** The index of the slide shown in the editor. */
    private int currentIndex;

    /** A title shown while a task runs on the document; null otherwise. */
    String displayName;

    private final Map flags = new HashMap();

    private final List listeners = new ArrayList();

    public ShowDocumentSession(ShowDoc document, DocumentSession documentSession, String filePath) {
        this.document = document;
        this.documentSession = documentSession;
        this.filePath = filePath;
    }

    public ShowDoc getDocument() {
        return document;
    }

    /** The document, for the actions that print or save it. */
    public ShowDoc getShowDoc() {
        return document;
    }

    public ShowDoc getPresentation() {
        return document;
    }

    public DocumentSession getDocumentSession() {
        return documentSession;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    // reading progress

    public int getState() {
        return state;
    }

    /** Changes the state and tells the listeners, with the index of the last slide read. */
    public void setState(int newState) {
        int old = state;
        state = newState;
        fireStateChanged(old, newState, Math.max(readCount - 1, 0));
    }

    /** The first slide is read: the count of listed slides is known. */
    public void firstSlideRead(int listedSlides) {
        pageCount = Math.max(listedSlides, 1);
        readCount = Math.max(readCount, 1);
        setState(STATE_FIRST_SLIDE);
        int old = state;
        state = STATE_SLIDE_READ;
        fireStateChanged(old, STATE_SLIDE_READ, 0);
    }

    /** The slide of the index is read. */
    public void slideRead(int index) {
        readCount = Math.max(readCount, index + 1);
        pageCount = Math.max(pageCount, readCount);
        int old = state;
        state = STATE_SLIDE_READ;
        fireStateChanged(old, STATE_SLIDE_READ, index);
    }

    /** Every slide is read. */
    public void loaded() {
        readCount = document.getSlideCount();
        pageCount = readCount;
        if (readCount > 0) {
            int old = state;
            state = STATE_SLIDE_READ;
            fireStateChanged(old, STATE_SLIDE_READ, readCount - 1);
        }
        setState(STATE_LOADED);
    }

    /** Whether the document is still being read. */
    public boolean isActive() {
        return state >= STATE_OPENING && state < STATE_LOADED;
    }

    public boolean isLoaded() {
        return state == STATE_LOADED || state == STATE_BUSY;
    }

    // slides

    /** The number of slides the presentation has, including those not read yet. */
    public int getPageCount() {
        return Math.max(pageCount, getSlideCount());
    }

    /** The number of slides that can be shown now. */
    public int getSlideCount() {
        return isActive() ? Math.min(readCount, document.getSlideCount()) : document.getSlideCount();
    }

    public SlideBase getSlide(int index) {
        return index >= 0 && index < document.getSlideCount() ? document.getSlide(index) : null;
    }

    /** The slide of the id (its load id); null for none. */
    public SlideBase findSlide(int slideId) {
        return document.getSlideById(slideId);
    }

    /** The id of the slide of the index; -1 when there is none (yet). */
    public int getSlideId(int index) {
        SlideBase slide = getSlide(index);
        return slide != null ? slide.getLoadId() : -1;
    }

    /** The index of the slide of the id; -1 for none. */
    public int getSlideIndex(int slideId) {
        SlideBase slide = findSlide(slideId);
        return slide != null ? document.indexOf(slide) : -1;
    }

    public int indexOfSlide(int slideId) {
        return getSlideIndex(slideId);
    }

    /** The size of a slide in pixels at the scale. */
    public Dimension getSlideSize(float scale) {
        Dimension size = document.getSlideSize();
        return new Dimension(Math.round(DensityUtil.scale((float) size.getWidth()) * scale),
                Math.round(DensityUtil.scale((float) size.getHeight()) * scale));
    }

    /** The page setup (slide size, first slide number). */
    public PaperSize getProperties() {
        return document.getPageSetup();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    // flags and properties

    public boolean getFlag(String name, boolean defaultValue) {
        Object value = flags.get(name);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public void setFlag(String name, boolean value) {
        flags.put(name, Boolean.valueOf(value));
    }

    /** A flag of the session, else a property of the file's session, else the default. */
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        if (flags.containsKey(name)) {
            return getFlag(name, defaultValue);
        }
        Object value = documentSession != null ? documentSession.getProperty(name) : null;
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    // saving

    /**
     * Writes the document to the path in the background; then runs onFinish on the activity's
     * thread. The session is busy (state 9) while it is written.
     */
    public void saveAs(String path, Runnable onFinish, Activity activity) {
        SaveDocumentTask task = new SaveDocumentTask(documentSession, onFinish, activity, this);
        task.addListener(new ResetAction(this, new java.io.File(path).getName()));
        task.execute(document, path, Boolean.FALSE);
    }

    // listeners

    public void addListener(ValueChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ValueChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void fireStateChanged(int oldState, int newState, int index) {
        Object[] targets;
        synchronized (listeners) {
            targets = listeners.toArray();
        }
        ValueChangeEvent event = new ValueChangeEvent(this, Integer.valueOf(oldState), Integer.valueOf(newState),
                Integer.valueOf(index));
        for (int i = 0; i < targets.length; i++) {
            ((ValueChangeListener) targets[i]).onValueChanged(event);
        }
    }

    public void close() {
        synchronized (listeners) {
            listeners.clear();
        }
        document.dispose();
    }
}
