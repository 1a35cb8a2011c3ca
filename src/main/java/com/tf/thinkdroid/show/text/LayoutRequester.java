/*
 * Runnable that calls requestLayout() on the RootView it was built with.
 */
package com.tf.thinkdroid.show.text;

class LayoutRequester implements Runnable {
    final RootView view;

    LayoutRequester(RootView rootView) {
        this.view = rootView;
    }

    @Override
    public void run() {
        this.view.requestLayout();
    }
}
