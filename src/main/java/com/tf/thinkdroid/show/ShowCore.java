package com.tf.thinkdroid.show;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tf.drawing.Shape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.DocumentFilterCategory;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.DocumentFilterType;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.document.DocumentContext;
import tfm.document.ShowDocumentSession;
import tfm.event2.ShapeChangeEvent;
import tfm.event2.ShapeChangeListener;
import tfm.event2.ValueChangeEvent;
import tfm.event2.ValueChangeListener;
import tfm.view.DocumentEvent;
import tfm.view.DocumentListener;

/**
 * The open presentation and the slide shown: opens a document in the background, reads it with the
 * reader of its format, tells the activity's listeners as slides come in, and moves between the
 * slides (skipping hidden ones in a show unless they are to be shown).
 * <p>
 * Value listeners hear the session's reading states (see {@link ShowDocumentSession}); shape
 * listeners hear slide events (type 6: the active slide changed, with its index).
 */
public class ShowCore implements ValueChangeListener {

    /** A shape event's type: the slide shown changed. */
    public static final int EVENT_ACTIVE_SLIDE = 6;

    /** A shape event's type: a slide's notes changed. */
    public static final int EVENT_NOTES = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List startupListeners = new ArrayList();

    private final List valueListeners = new ArrayList();

    private final List shapeListeners = new ArrayList();

    private CoreEventListener coreEventListener;

    private ShowDocumentSession session;

    private String filePath;

    private boolean encrypted;

    private int activeSlideIndex;

    private boolean showHiddenSlides;

    /** The slides visited before, for a link back to the last viewed slide. */
    private final ArrayList history = new ArrayList();

    private Thread readerThread;

    private volatile boolean released;

    public void addStartupListener(DocumentListener listener) {
        synchronized (startupListeners) {
            startupListeners.add(listener);
        }
    }

    public void setCoreEventListener(CoreEventListener listener) {
        this.coreEventListener = listener;
    }

    // opening

    /**
     * Opens the document of the session in the background. Slides are handed to the views as they
     * are read; the listeners hear of the first slide, the end of reading, and of a failure.
     *
     * @param documentSession the file's session
     * @param path the file's path (its extension picks the reader)
     * @param isNewFile whether the document is a new one made from a template
     * @param isTemplateFile whether the document is a template opened as a new document
     * @param activity the activity that shows the document
     */
    public void openDocument(DocumentSession documentSession, String path, boolean isNewFile, boolean isTemplateFile,
            ShowActivity activity) {
        // the text of the slides is laid out with the font provider and the screen's resolution
        com.tf.spreadsheet.doc.util.CalcRuntime.ensureInstalled(activity.getResources().getDisplayMetrics().densityDpi);
        this.filePath = path;
        final ShowDoc doc = new ShowDoc();
        tfm.context.DocumentContext context = tfm.context.DocumentContext.create(doc, documentSession);
        context.setFilePath(path);
        context.setDocumentName(getFileName());
        context.setNewFile(isNewFile);
        context.setTemplateFile(isTemplateFile);
        context.setReadOnly(true);
        context.setImportFilter(DocumentFilterCategory.getFilterType(path));

        session = new ShowDocumentSession(doc, documentSession, path);
        session.addListener(this);
        session.setState(ShowDocumentSession.STATE_OPENING);
        activeSlideIndex = 0;
        history.clear();
        if (coreEventListener != null) {
            coreEventListener.onOpening();
        }

        final ShowDocumentSession opened = session;
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                read(opened);
            }
        }, "show-reader");
        readerThread.start();
    }

    /** Reads the session's document; runs on the reader's thread. */
    void read(final ShowDocumentSession opened) {
        RoBinary binary;
        try {
            binary = opened.getDocumentSession().getBinary();
            if (isEncryptedPackage(binary, opened.getDocumentSession())) {
                // the password is asked for; reading goes on when it is given
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (opened == session && !released && coreEventListener != null) {
                            coreEventListener.onPasswordRequired();
                        }
                    }
                });
                return;
            }
        } catch (final Throwable e) {
            postFailure(opened, e);
            return;
        }
        read(opened, binary, createReaderOrNull(opened));
    }

    private AbstractShowReader createReaderOrNull(ShowDocumentSession opened) {
        try {
            return createReader(opened.getDocumentSession(), filePath);
        } catch (DocumentFilterException e) {
            return null;
        }
    }

    /** Whether the file is a package encrypted with a password (an OLE file holding it). */
    private static boolean isEncryptedPackage(RoBinary binary, DocumentSession documentSession) {
        try {
            byte[] head = binary.copyToBytes(0, 8);
            if (head == null || head.length < 8 || (head[0] & 0xFF) != 0xD0 || (head[1] & 0xFF) != 0xCF) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return office.crypt.OleDocumentDecryptor.isEncryptedDocument(binary, documentSession)
                && hasEncryptedPackage(binary, documentSession);
    }

    private static boolean hasEncryptedPackage(RoBinary binary, DocumentSession documentSession) {
        com.thinkfree.ole.IOleFileSystem fs = null;
        try {
            fs = office.crypt.OleDocumentDecryptor.openFileSystem(binary, documentSession);
            return fs != null && fs.getRoot().getEntry("EncryptedPackage") != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }
    }

    /**
     * Reads the encrypted document with the password; a wrong password ends the opening with the
     * error of a wrong password (1012).
     */
    public void providePassword(final String password) {
        final ShowDocumentSession opened = session;
        if (opened == null) {
            return;
        }
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DocumentSession documentSession = opened.getDocumentSession();
                    office.crypt.OleDocumentDecryptor decryptor = new office.crypt.OleDocumentDecryptor(
                            documentSession.getBinary(), documentSession);
                    if (!decryptor.checkPassword(password)) {
                        postFailure(opened, new DocumentFilterException(1012));
                        return;
                    }
                    RoBinary plain = decryptor.getDecryptedPackage();
                    encrypted = true;
                    tfm.context.DocumentContext context = tfm.context.DocumentContext.get(opened.getDocument());
                    if (context != null) {
                        context.setPassword(password);
                    }
                    read(opened, plain, createReader(XML_READER, documentSession));
                } catch (Throwable e) {
                    postFailure(opened, e);
                }
            }
        }, "show-reader");
        readerThread.start();
    }

    /** The password was not given: the opening is cancelled (1008). */
    public void cancelPassword() {
        ShowDocumentSession opened = session;
        if (opened != null) {
            failed(opened, new DocumentFilterException(1008));
        }
    }

    private void postFailure(final ShowDocumentSession opened, final Throwable e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (opened == session && !released) {
                    failed(opened, e);
                }
            }
        });
    }

    /** Reads the binary with the reader into the session's document; runs on the reader's thread. */
    private void read(final ShowDocumentSession opened, RoBinary binary, AbstractShowReader reader) {
        try {
            if (reader == null) {
                reader = createReader(opened.getDocumentSession(), filePath);
            }
            reader.addParserListener(new DocumentListener() {
                @Override
                public void onStart(DocumentEvent event) {
                    // a layout the reader makes while it reads a slide is no slide read
                    if (event.getSlide() == null || event.getSlide().isSlide()) {
                        slideRead(opened, event);
                    }
                }

                @Override
                public void onEnd(DocumentEvent event) {
                    // the end of reading is told once read returns
                }
            });
            reader.check(binary);
            reader.read(binary, opened.getDocument());
            if (reader.getDocumentProperties() != null) {
                opened.getDocument().setDocumentProperties(reader.getDocumentProperties());
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (opened == session && !released) {
                        loaded(opened);
                    }
                }
            });
        } catch (final Throwable e) {
            postFailure(opened, e);
        }
    }

    /** The reader for the file's format: the binary reader for .ppt, .pot and .pps, else the XML reader. */
    protected AbstractShowReader createReader(DocumentSession documentSession, String path) throws DocumentFilterException {
        DocumentFilterType type = DocumentFilterType.fromPath(path);
        if (type != null && type.getCategory() == DocumentFilterCategory.XML) {
            return createReader(XML_READER, documentSession);
        }
        if (type == null || type.getCategory() != DocumentFilterCategory.BINARY) {
            RoBinary binary = documentSession.getBinary();
            byte[] head;
            try {
                head = binary.copyToBytes(0, 4);
            } catch (Exception e) {
                throw new DocumentFilterException(1002, e);
            }
            if (head != null && head.length == 4 && head[0] == 'P' && head[1] == 'K') {
                return createReader(XML_READER, documentSession);
            }
        }
        return createReader(BINARY_READER, documentSession);
    }

    /** The names of the binary and the XML format's readers. */
    static final String BINARY_READER = "com.tf.show.filter.binary.PptReader";

    static final String XML_READER = "com.tf.show.filter.xml.PptxReader";

    /**
     * A format's reader, found by its name: the viewer does not depend on the readers being
     * built. A document whose reader is not there is refused (1003).
     */
    private static AbstractShowReader createReader(String name, DocumentSession documentSession) throws DocumentFilterException {
        try {
            Class<?> readerClass = Class.forName(name);
            return (AbstractShowReader) readerClass.getConstructor(DocumentSession.class).newInstance(documentSession);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            throw new DocumentFilterException(1003, e);
        }
    }

    private void slideRead(final ShowDocumentSession opened, final DocumentEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                if (opened != session || released) {
                    return;
                }
                int index = event.getCount();
                if (opened.getState() == ShowDocumentSession.STATE_OPENING) {
                    opened.firstSlideRead(event.getProgress());
                    fireStartup(event);
                } else {
                    opened.slideRead(index);
                }
            }
        });
    }

    private void loaded(ShowDocumentSession opened) {
        if (opened.getState() == ShowDocumentSession.STATE_OPENING) {
            // a document without slides, or one whose reader tells of none
            opened.firstSlideRead(opened.getDocument().getSlideCount());
            fireStartup(new DocumentEvent(3, opened.getDocument().getSlideCount() > 0
                    ? opened.getDocument().getSlide(0) : null, 0));
        }
        opened.loaded();
        DocumentEvent end = new DocumentEvent(4, opened.getDocument());
        Object[] targets;
        synchronized (startupListeners) {
            targets = startupListeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            ((DocumentListener) targets[i]).onEnd(end);
        }
    }

    private void failed(ShowDocumentSession opened, Throwable error) {
        if (error instanceof DocumentFilterException && ((DocumentFilterException) error).getErrorCode() == 1012) {
            encrypted = true;
        }
        opened.setState(ShowDocumentSession.STATE_FAILED);
        DocumentEvent end = new DocumentEvent(error);
        Object[] targets;
        synchronized (startupListeners) {
            targets = startupListeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            ((DocumentListener) targets[i]).onEnd(end);
        }
    }

    private void fireStartup(DocumentEvent event) {
        Object[] targets;
        synchronized (startupListeners) {
            targets = startupListeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            ((DocumentListener) targets[i]).onStart(event);
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    /** Waits for the reader's thread; for callers that need the whole document now. */
    public void waitForReader(long millis) throws InterruptedException {
        Thread t = readerThread;
        if (t != null) {
            t.join(millis);
        }
    }

    // the document

    public ShowDocumentSession getSession() {
        return session;
    }

    public ShowDocumentSession getDocument() {
        return session;
    }

    public ShowDocumentSession getDocumentSession() {
        return session;
    }

    /** The document as the print, save and preference actions use it. */
    public ShowDocumentSession getPresentationControl() {
        return session;
    }

    public DocumentContext getDocumentContext() {
        return session != null ? new DocumentContext(session) : null;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The file's name, without its folders. */
    public String getFileName() {
        if (filePath == null) {
            return null;
        }
        String path = filePath;
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
        }
        return new File(path).getName();
    }

    /** The name a copy is saved under while it is saved; the file's name otherwise. */
    public String getSaveFileName() {
        String name = session != null ? session.getDisplayName() : null;
        return name != null ? name : getFileName();
    }

    /** Whether the document was opened with a password. */
    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    // the slide shown

    public int getActiveSlideIndex() {
        return activeSlideIndex;
    }

    public int getCurrentSlide() {
        return activeSlideIndex;
    }

    public int getCurrentSlideIndex() {
        return activeSlideIndex;
    }

    /** Shows the slide of the index, as a tap on its thumbnail does. */
    public void setCurrentSlideIndex(int index) {
        gotoSlide(index, false, false, true);
    }

    public SlideBase getActiveSlide() {
        return session != null ? session.getSlide(activeSlideIndex) : null;
    }

    /** The slide shown, whose transition a show plays. */
    public SlideBase getState() {
        return getActiveSlide();
    }

    /** The shape selected on the slide; a viewer selects none. */
    public Shape getActiveShape() {
        return null;
    }

    public boolean hasNote(SlideBase slide) {
        if (slide == null) {
            return false;
        }
        String note = slide.getNoteString();
        return note != null && note.trim().length() > 0;
    }

    public void setShowHiddenSlides(boolean show) {
        this.showHiddenSlides = show;
    }

    public boolean isShowHiddenSlides() {
        return showHiddenSlides;
    }

    /** Whether a show starts on the slide shown even when it is hidden. */
    public boolean keepsCurrentSlide() {
        return showHiddenSlides;
    }

    /**
     * The first slide from start, going forward or back, that a show shows: every slide when hidden
     * slides are shown, else the visible ones. Returns the slide count (forward) or -1 (back) when
     * there is none.
     */
    public int findVisibleSlide(int start, boolean forward) {
        if (session == null) {
            return forward ? 0 : -1;
        }
        int count = session.getSlideCount();
        int index = start;
        while (index >= 0 && index < count) {
            SlideBase slide = session.getSlide(index);
            if (showHiddenSlides || slide == null || slide.isVisible()) {
                return index;
            }
            index += forward ? 1 : -1;
        }
        return forward ? Math.max(count, index) : -1;
    }

    /**
     * Shows the slide of the index.
     *
     * @param index the slide's index
     * @param hyperlink whether a link leads there (it is then kept in the history)
     * @param animation whether the change plays the slide's transition
     * @param useHistory whether the slide left is kept, for a link back to it
     * @return whether the slide shown changed
     */
    public boolean gotoSlide(int index, boolean hyperlink, boolean animation, boolean useHistory) {
        if (session == null || index < 0 || index >= session.getSlideCount() || index == activeSlideIndex) {
            return false;
        }
        int old = activeSlideIndex;
        if (useHistory || hyperlink) {
            history.add(Integer.valueOf(old));
        }
        activeSlideIndex = index;
        session.setCurrentIndex(index);
        SlideBase slide = session.getSlide(index);
        if (slide != null && slide.isUnloaded()) {
            slide.load();
        }
        if (coreEventListener != null) {
            coreEventListener.onSlideChanged(old, index, animation, index < old);
        }
        fireEvent(this, EVENT_ACTIVE_SLIDE, index, slide);
        return true;
    }

    /** Shows the next slide; false at the last one. */
    public boolean showNextSlide() {
        return gotoSlide(activeSlideIndex + 1, false, true, false);
    }

    /** Shows the previous slide; false at the first one. */
    public boolean showPreviousSlide() {
        return gotoSlide(activeSlideIndex - 1, false, true, false);
    }

    /** Shows the slide shown before the last link was followed; false when there is none. */
    public boolean showLastViewedSlide() {
        if (history.isEmpty()) {
            return false;
        }
        int index = ((Integer) history.remove(history.size() - 1)).intValue();
        return gotoSlide(index, false, false, false);
    }

    // notes

    /** The handler of the edits a viewer allows: the speaker notes. */
    public ShowCore getEditHandler() {
        return this;
    }

    /** Replaces the slide's notes. */
    public void setNoteText(Object source, SlideBase slide, String text) {
        if (slide == null) {
            return;
        }
        slide.setNoteText(text);
        if (session != null) {
            tfm.context.DocumentContext context = tfm.context.DocumentContext.get(session.getDocument());
            if (context != null) {
                context.setModified(true);
            }
        }
        fireEvent(source, EVENT_NOTES, session != null ? session.getDocument().indexOf(slide) : -1, slide);
    }

    // events

    public ShowCore getEventNotifier() {
        return this;
    }

    public ShowCore getEventManager() {
        return this;
    }

    public void addShapeChangeListener(ShapeChangeListener listener) {
        synchronized (shapeListeners) {
            if (!shapeListeners.contains(listener)) {
                shapeListeners.add(listener);
            }
        }
    }

    public void removeShapeChangeListener(ShapeChangeListener listener) {
        synchronized (shapeListeners) {
            shapeListeners.remove(listener);
        }
    }

    /** Tells the shape listeners of an event of the type on the slide of the index. */
    public void fireEvent(Object source, int type, int index, SlideBase slide) {
        Object[] targets;
        synchronized (shapeListeners) {
            targets = shapeListeners.toArray();
        }
        ShapeChangeEvent event = new ShapeChangeEvent(source, type, index, slide);
        for (int i = 0; i < targets.length; i++) {
            ((ShapeChangeListener) targets[i]).onShapeChanged(event);
        }
    }

    /** Adds a listener of the reading states and, when it is one, of the slide events. */
    public void addListener(Object listener) {
        if (listener instanceof ValueChangeListener) {
            addValueChangeListener((ValueChangeListener) listener);
        }
        if (listener instanceof ShapeChangeListener) {
            addShapeChangeListener((ShapeChangeListener) listener);
        }
    }

    public void addValueChangeListener(ValueChangeListener listener) {
        synchronized (valueListeners) {
            if (!valueListeners.contains(listener)) {
                valueListeners.add(listener);
            }
        }
    }

    public void removeValueChangeListener(ValueChangeListener listener) {
        synchronized (valueListeners) {
            valueListeners.remove(listener);
        }
    }

    /** Passes the session's reading states on to the value listeners. */
    @Override
    public void onValueChanged(ValueChangeEvent event) {
        Object[] targets;
        synchronized (valueListeners) {
            targets = valueListeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            ((ValueChangeListener) targets[i]).onValueChanged(event);
        }
    }

    /** Closes the document; the reader's thread, if still reading, is left to end unheard. */
    public void release() {
        released = true;
        synchronized (valueListeners) {
            valueListeners.clear();
        }
        synchronized (shapeListeners) {
            shapeListeners.clear();
        }
        synchronized (startupListeners) {
            startupListeners.clear();
        }
        if (session != null) {
            ShowDoc doc = session.getDocument();
            session.close();
            tfm.context.DocumentContext.dispose(doc);
        }
    }
}
