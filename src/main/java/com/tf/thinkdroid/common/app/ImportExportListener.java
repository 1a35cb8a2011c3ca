package com.tf.thinkdroid.common.app;

/**
 * Told how reading (importing) and writing (exporting) a viewer's document goes; the arguments are the
 * viewer's document models.
 */
public interface ImportExportListener {

    void onImportStarted(Object document);

    void onImportFinished(Object document);

    void onDocumentOpened(Object document);

    void onAllLoaded(Object document);

    void onSurfaceDrawn(Object document);

    void onImportExportFinished(Object document, Object target, int result, Object error);

    void refresh(Object document);
}
