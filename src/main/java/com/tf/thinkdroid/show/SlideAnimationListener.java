package com.tf.thinkdroid.show;

import android.view.View;
import android.view.animation.Animation;

import app.async.AsyncDataProvider;

/**
 * Ends a slide view's entrance animation: the rendering held back while the slides moved goes on,
 * and the view's slide is drawn if it is still waiting.
 */
class SlideAnimationListener implements Animation.AnimationListener {

    private final ShowActivity activity;

    private final View view;

    SlideAnimationListener(ShowActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AsyncDataProvider.unlock();
        if (activity.slideInAnimation == animation) {
            activity.slideInAnimation = null;
        }
        view.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
