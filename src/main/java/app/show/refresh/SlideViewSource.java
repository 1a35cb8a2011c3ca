/*
 * Operations SlideViewProvider offers to the slide views it creates: fetching views by index,
 * queuing and cancelling renders by slide id, taking or peeking at finished drawables, and
 * teardown.
 */
package app.show.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.widget.SlideView;

public interface SlideViewSource {

  public void unloadBitmap(int slideId);

  public SlideView getSlideView(Context context, int slideIndex,
      boolean flowMode);

  public void attachSlideView(int slideId, SlideView slideView);

  public Drawable getLoadedDrawable(int slideId);

  public void clearSlideViews();

  public Drawable getPendingDrawable(int slideId);

  public void destroy();
  
  public void resetBitmaps();

}
