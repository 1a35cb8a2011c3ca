package com.tf.thinkdroid.common.widget.track;

/**
 * Told of the bounds that a tracker gives its target.
 */
public interface BoundsListener {
}
