package app.show.refresh;

import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Runs on the UI thread through activity.post. It sets rendering state 3 unless another render of
 * the slide is queued (or running), then redraws the view and its shape tracker.
 */
class SlideViewRefresher implements Runnable {
  final ProviderCallback listener;
  final SlideView slideView;
  
  SlideViewRefresher(ProviderCallback listener, SlideView slideView) {
    this.listener = listener;
    this.slideView = slideView;
  }
  
  @Override
  public void run() {
    // a render of the slide asked for while this one ran is still to come: the view stays queued
    app.async.AsyncDataProvider cache = listener.provider.bitmapCache;
    int slideId = slideView.getSlideId();
    if (cache.priorityOf(slideId) == -1) {
      slideView.setRenderingState((byte) 3);
    }
    slideView.invalidate();
    slideView.invalidateShapeTracker();
  }
}
