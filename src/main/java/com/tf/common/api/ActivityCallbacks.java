package com.tf.common.api;

/**
 * The type of the viewer activities that the document code calls back (TFActivity implements it).
 */
public interface ActivityCallbacks {
}
