/*
 * Receives render results and errors from the bitmap cache for SlideViewProvider and posts UI work
 * to the activity in response.
 */
package app.show.refresh;

import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.widget.SlideView;

import app.async.DataCallback;

class ProviderCallback implements DataCallback {
  
  final SlideViewProvider provider;
  
  ProviderCallback(SlideViewProvider provider) {
    this.provider = provider;
  }
  
  public void onBitmapLoaded(int slideId, Drawable bitmap) {
    SlideView view;
    // The view map is read under the same provider lock that loadSlide and acquireBitmapDrawable
    // hold.
    synchronized (provider) {
      view = (SlideView)provider.slideViewsById.get(slideId);
    }
    
    if (view != null) {
      // keep the bitmap in the cache
      if (slideId == view.getSlideId()) {
        // A result is kept only while the view still shows this slide. Otherwise any stored result
        // for the id is dropped.
        provider.bitmapCache.putResult(slideId, bitmap);
      } else {
        // clear the old bitmap
        provider.bitmapCache.removeResult(slideId);
      }

      final SlideView sv = view;
      provider.activity.post(new SlideViewRefresher(this, sv));
    }
    // Posted after every result, whether or not a view was found.
    provider.activity.post(new AfterRefreshRunnable(this));
  }

  /**
   * notify that slide rendering is completed.
   * 
   * @param slideId
   *          - rendered slide Id
   * @param bitmap
   *          - rendered result
   */
  @Override
  public void onResult(int slideId, Object bitmap) {
    onBitmapLoaded(slideId, (Drawable) bitmap);
  }

  @Override
  public void onError(int slideId, Throwable exception) {
    SlideView view;
    synchronized (provider) {
      view = (SlideView) provider.slideViewsById.get(slideId);
    }
    if (view != null) {
      // An error sets the same state 3 used after success. A SlideRefreshTask is posted whether or
      // not a view exists.
      view.setRenderingState((byte) 3);
    }
    provider.activity.post(new SlideRefreshTask(this));
  }
  
}
