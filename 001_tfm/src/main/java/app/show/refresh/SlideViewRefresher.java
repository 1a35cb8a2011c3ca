package app.show.refresh;

import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Runs on the UI thread through activity.post. It sets rendering state 3, then redraws the view
 * and its shape tracker.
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
    slideView.setRenderingState((byte) 3);
    slideView.invalidate();
    slideView.invalidateShapeTracker();
  }
}
