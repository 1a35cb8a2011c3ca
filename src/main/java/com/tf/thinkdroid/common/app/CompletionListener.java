package com.tf.thinkdroid.common.app;

/**
 * Told when a piece of work (such as a slide transition) has completed.
 */
public interface CompletionListener {

    void actionPerformed(ActionEvent event);
}
