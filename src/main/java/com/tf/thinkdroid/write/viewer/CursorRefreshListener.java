package com.tf.thinkdroid.write.viewer;

/** Hears when the layout under the cursor changed, to show the cursor again. */
public interface CursorRefreshListener {
    void refresh();
}
