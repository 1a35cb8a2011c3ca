package com.tf.thinkdroid.common.app;

/**
 * Listens for performed actions; it can stand wherever a completion is awaited.
 */
public interface ActionListener extends CompletionListener {
}
