package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Asks again for the rendering of a slide view put on screen before its slide was drawn: the
 * view's provider queues the slide at the front.
 */
class SlideViewRenderTask {

    private final SlideView view;

    SlideViewRenderTask(SlideView view) {
        this.view = view;
    }

    void start() {
        view.requestRendering();
    }
}
