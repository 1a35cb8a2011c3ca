package com.tf.thinkdroid.calc;

import android.content.DialogInterface;
import android.net.Uri;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.util.CalcRuntime;
import com.tf.thinkdroid.common.util.StorageUtils;

import office.docio.DocumentSession;
import tfm.context.DocumentContext;
import tfm.inputdialog.ApprovalListener;

/**
 * Drives the load of the viewer's document on the UI thread: it gives the viewer a new book with
 * its document context, starts the {@link LoadTask}, asks for a password when the book is
 * encrypted (again after a wrong one), and shows the book or the error when the task ends.
 */
class LoadHandler implements WordNamespace, DialogInterface.OnCancelListener, ApprovalListener {
    private final CalcViewerActivity activity;
    private final LoadTask task;

    LoadHandler(CalcViewerActivity activity, LoadTask task) {
        this.activity = activity;
        this.task = task;
    }

    void start() {
        task.setListener(this);
        if (task.isRunning()) {
            task.cancel();
        }
        begin();
    }

    /** A new book for the document, then the task that reads it. */
    private void begin() {
        // twips to pixels at the screen's resolution, before a book is made
        CalcRuntime.ensureInstalled(activity.getResources().getDisplayMetrics().densityDpi);
        CVCalcBook old = activity.getBook();
        if (old != null) {
            DocumentContext.dispose(old);
        }
        CVCalcBook book = new CVCalcBook();
        book.initContents();
        activity.setBook(book);
        ImportSource source = task.getImporter().getSource();
        DocumentSession session = DocumentSession.createSession(Uri.fromFile(source.getInput()).toString());
        DocumentContext context = DocumentContext.create(book, session);
        context.setFilePath(source.getPath());
        context.setFileName(StorageUtils.getFileName(source.getPath()));
        context.setDocumentName(activity.getDocumentFileName());
        context.setPassword(source.getPassword());
        context.setReadOnly(true);
        activity.addStatus(CalcViewerActivity.FLAG_LOADING);
        task.start(book, session);
    }

    /** Stops the running load. */
    void stop() {
        task.cancel();
    }

    void dispose() {
        task.setListener(null);
    }

    @Override
    public void onPasswordRequired(final boolean incorrect) {
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.addStatus(CalcViewerActivity.FLAG_PWD_REQUIRED);
                if (incorrect) {
                    activity.addStatus(CalcViewerActivity.FLAG_PWD_INCORRECT);
                    activity.showDialog(CalcViewerActivity.DIALOG_PASSWORD_INCORRECT);
                } else {
                    activity.showDialog(CalcViewerActivity.DIALOG_PASSWORD);
                }
            }
        });
    }

    @Override
    public void onLoaded(final CVCalcBook book) {
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // the reader tells the book's listeners only that the book's records are read:
                // the sheets it read are told here
                activity.bookLoaded();
                activity.initViewAfterLoading(book);
                for (int i = 0; i < book.getTabCount(); i++) {
                    activity.getTabContainer().aSheetLoaded(i);
                }
                activity.onLoadCompleted();
            }
        });
    }

    @Override
    public void onFailed(final Throwable cause) {
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.startOpenErrorActivity(cause);
            }
        });
    }

    /** A prompt (password, wrong password, charset) was cancelled: the viewer closes. */
    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
        activity.finish();
    }

    /** The password was given: the document is read again with it. */
    @Override
    public void approved(String input) {
        activity.clearStatus(CalcViewerActivity.FLAG_PWD_INCORRECT);
        task.setPassword(input);
        begin();
    }
}
