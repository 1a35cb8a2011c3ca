package com.tf.write.model;

import tfm.event.FormatEvent;

/** A layout of the document: it hears of edits to lay the changed text out again. */
public interface ViewerCallbacks {
    void onInsert(FormatEvent event);

    void onRemove(FormatEvent event);

    /** Changed properties, and the start and end of an edit group. */
    void onChange(FormatEvent event);
}
