package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVCalcBook;

/**
 * Listens to a {@link LoadTask}; it is told on the loading thread.
 */
interface WordNamespace {
    /** The book is encrypted: a password is needed, or the given one was wrong. */
    void onPasswordRequired(boolean incorrect);

    /** The book is read. */
    void onLoaded(CVCalcBook book);

    /** The book could not be read. */
    void onFailed(Throwable cause);
}
