package com.tf.thinkdroid.show.common.widget;

/** Told when a thumbnail has been dragged from one place in the strip to another. */
public interface SlideArrangeFinishListener {

    void onArrangeFinished(int fromIndex, int toIndex);
}
