package com.tf.thinkdroid.calc;

import android.os.Handler;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.filter.PasswordRequiredException;

import office.docio.DocumentSession;
import tfm.error.ParseIOException;

/**
 * Reads the viewer's document into a book on a thread of its own. For a text file it first asks
 * the viewer for the charset, and waits while the user chooses one. What happens is told to the
 * listener.
 */
public class LoadTask implements Runnable, EncodingListener {
    private final CalcViewerActivity activity;
    private final Handler handler;
    private final ImportFilter importer;
    private final Object lock = new Object();
    private volatile WordNamespace listener;
    private volatile String charset;
    private volatile boolean cancelled;
    private volatile Thread thread;
    private CVCalcBook book;
    private DocumentSession session;

    public LoadTask(CalcViewerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.importer = activity.createImportFilterFactory().createImportFilter(activity);
    }

    public ImportFilter getImporter() {
        return importer;
    }

    public boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    void setListener(WordNamespace listener) {
        this.listener = listener;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    void setPassword(String password) {
        importer.getSource().setPassword(password);
    }

    /** Stops the load: nothing more is told to the listener. */
    public void cancel() {
        cancelled = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Whether this run was cancelled, or a later start has replaced it. */
    private boolean isCancelled() {
        return cancelled || Thread.currentThread() != thread;
    }

    /** Reads the document into the book, whose context holds the session. */
    void start(CVCalcBook book, DocumentSession session) {
        this.book = book;
        this.session = session;
        this.cancelled = false;
        thread = new Thread(this, "calc-load");
        thread.start();
    }

    @Override
    public void onEncodingSelected(String charset) {
        synchronized (lock) {
            this.charset = charset;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        final CVCalcBook book = this.book;
        final DocumentSession session = this.session;
        try {
            if (charset == null && importer.isText() && !activity.inputEncoding(this)) {
                synchronized (lock) {
                    while (charset == null && !isCancelled()) {
                        lock.wait();
                    }
                }
            }
            if (isCancelled()) {
                return;
            }
            importer.importInto(book, session, charset);
            WordNamespace l = listener;
            if (!isCancelled() && l != null) {
                l.onLoaded(book);
            }
        } catch (PasswordRequiredException e) {
            tell(false, e);
        } catch (ParseIOException e) {
            // the reader refuses the password it was given
            tell(importer.getSource().getPassword() != null, e);
        } catch (Throwable e) {
            WordNamespace l = listener;
            if (!isCancelled() && l != null) {
                l.onFailed(e);
            }
        }
    }

    private void tell(boolean incorrect, Throwable e) {
        WordNamespace l = listener;
        if (isCancelled() || l == null) {
            return;
        }
        if (incorrect || e instanceof PasswordRequiredException) {
            l.onPasswordRequired(incorrect);
        } else {
            l.onFailed(e);
        }
    }
}
