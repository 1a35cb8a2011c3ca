package com.tf.thinkdroid.show.text;

/**
 * The direction blocks of text follow each other in.
 */
public enum FlowDirection {
    topToBottom, leftToRight
}
