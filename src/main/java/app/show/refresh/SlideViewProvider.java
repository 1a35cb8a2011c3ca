/*
 * Keeps SlideView objects for a window of slides around the current one, keyed by slide id, and
 * queues their rendering in an AsyncDataProvider whose loader and listener both point back at this
 * provider. Views that leave the window are unloaded, reset and pooled for reuse. slideBitmaps
 * maps pooled bitmap drawables to the slide id using each one, with -1 meaning free. Value-change
 * events from the host build the pool and set the slide count. Window loading and bitmap hand-out
 * are synchronized on this provider, the same lock the listener takes to read the view map.
 */
package app.show.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.BitmapStorage;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowCore;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import app.async.AsyncDataProvider;
import tfm.document.ShowDocumentSession;
import tfm.event2.ShapeChangeEvent;
import tfm.event2.ShapeChangeListener;
import tfm.event2.ValueChangeEvent;
import tfm.event2.ValueChangeListener;
import tfm.shapes.Refreshable;

public class SlideViewProvider implements Refreshable, ShapeChangeListener,
    ValueChangeListener, SlideViewSource {
  // bitmap provider
  private Vector recycledViews;
  /**
   * A shared placeholder view, created lazily by getEmptySlideView.
   */
  protected SlideView emptySlideView;
  protected final ShowActivity activity;

  /**
   * Maps slide id to view for slides inside the current window.
   */
  protected ConcurrentHashMap slideViewsById;
  /**
   * Maps each BitmapDrawable to the slide id holding it, or -1 when free. initPool fills it.
   */
  protected Hashtable slideBitmaps;

  /**
   * The number of slides kept on each side of the current one; a window holds 2 * count + 1
   * slides.
   */
  protected int slideBufferCount;
  /**
   * Tracked from value-change events. getSlideCount uses it while the session is active.
   */
  protected int slideCount;
  /**
   * An index requested before it was loaded, or -1 when none is waiting.
   */
  protected int pendingSlideIndex;

  protected final AsyncDataProvider bitmapCache;

  protected ShowCore host;

  public SlideViewProvider(ShowActivity activity, ShowCore host) {
    // One slide on each side, so the window holds three views.
    this(activity, host, 1);
  }

  public SlideViewProvider(ShowActivity activity, ShowCore host,
      int slideBufferCount) {
    this.activity = activity;
    this.host = host;
    this.slideBufferCount = slideBufferCount;

    this.slideViewsById = new ConcurrentHashMap();
    this.slideCount = 0;
    this.pendingSlideIndex = -1;

    host.addListener(this);

    // Bitmap Manager
    this.bitmapCache = createBitmapCache();

    this.recycledViews = new Vector();
    this.slideBitmaps = new Hashtable();
  }

  protected AsyncDataProvider createBitmapCache() {
    // The loader and listener both keep this provider to reach views, bitmaps and the activity.
    SlideRenderCallback loader = new SlideRenderCallback(this);
    ProviderCallback listener = new ProviderCallback(this);

    return new AsyncDataProvider(loader, listener, 1);
  }

  private void initPool(Context context) {
    // Creates two pooled views per buffered slide, so a buffer of 1 gives 2. At least one must
    // exist, since get(0) below reads the first.
    int size = 2 * slideBufferCount;
    for (int i = 0; i < size; i++) {
      SlideView view = createSlideView(context);
      view.setRenderingState((byte) 0);
      recycledViews.add(view);
    }
    
    BitmapStorage storage = activity.getBitmapStorage();
    SlideView view = (SlideView) recycledViews.get(0);
    // Each storage bitmap is bounded to the slide size times the storage scale. For example, a
    // 480-wide slide at scale 0.5 gives 240.
    float scale = storage.getScale((byte) 1);
    int bmpWidth = Math.round(view.getSlideWidth() * scale);
    int bmpHeight = Math.round(view.getSlideHeight() * scale);
    int count = storage.getCount();
    Resources res = context.getResources();
    for (int i = 0; i < count; i++) {
      Bitmap bmp = storage.getBitmap(i);
      BitmapDrawable bd = new BitmapDrawable(res, bmp);
      bd.setBounds(0, 0, bmpWidth, bmpHeight);
      // Every pooled bitmap starts free.
      slideBitmaps.put(bd, -1);
    }
  }

  protected SlideView createSlideView(Context context) {
    SlideView sv = new SlideView(context, getDocument(), this);
    return sv;
  }

  private SlideView obtainSlideView(Context context) {
    SlideView view;
    if (recycledViews.size() > 0) {
      // Reuses the most recently pooled view. A new view starts in state 0, like pooled ones.
      view = (SlideView) recycledViews.remove(recycledViews.size() - 1);
    } else {
      view = createSlideView(context);
      view.setRenderingState((byte) 0);
    }

    return view;
  }

  final synchronized BitmapDrawable acquireBitmapDrawable(int slideId) {
    final Set bitmaps = slideBitmaps.keySet();
    final Set viewKeys = slideViewsById.keySet();

    // release the bitmaps of this slide and of slides no longer held by a view
    ArrayList list = new ArrayList();
    // The first pass collects bitmaps held by this slide or by slides no longer in the view map.
    // All are gathered first and then marked free.
    for (Iterator it = bitmaps.iterator(); it.hasNext();) {
      Object k = it.next();
      Integer slideIdBr = (Integer) slideBitmaps.get(k);
      if (slideId == slideIdBr.intValue()) {
        list.add(k);
      } else if ((slideIdBr.intValue() != -1)
          && !viewKeys.contains(slideIdBr)) {
        list.add(k);
      }
    }

    for (Iterator it = list.iterator(); it.hasNext();) {
      Object k = it.next();
      slideBitmaps.put(k, -1);

    }

    BitmapDrawable bd = null;
    // Returns the first free bitmap that passes the check below, tagged with slideId and painted
    // white. Returns null when none qualifies.
    for (Iterator it2 = bitmaps.iterator(); it2.hasNext();) {
      bd = (BitmapDrawable) it2.next();
      int id = ((Integer) slideBitmaps.get(bd)).intValue();
      // does not choose the pending slide bitmap, nor one that destroy has freed
      if (id == -1 && !bd.getBitmap().isRecycled() && !bd.equals(bitmapCache.getResult(slideId))) {
        slideBitmaps.put(bd, slideId);
        bd.getBitmap().eraseColor(Color.WHITE);
        return bd;
      }
    }
    return null;
  }

  private void preloadNearby() {
    // ignore when the count of slides will be rendered at once is less than
    // the count of buffered slides.
    if (slideCount <= (2 * slideBufferCount + 1)) {
      // Only runs when every slide fits in one window. For example, with a buffer of 1 and 3
      // slides, loading the current slide loads all three.
      int currentSlide = activity.getCore().getCurrentSlide();
      loadSlide(currentSlide, false);
    }
  }

  @Override
  public SlideView getSlideView(Context context, int slideIndex,
      boolean flowMode) {
    SlideView slideView = null;

    try {
      // Loads a window around the host's current slide, not around slideIndex. The view lookup
      // yields null when slideIndex lies outside that window.
      if (slideIndex >= 0 && slideIndex < getSlideCount()) {
        loadSlide(slideIndex, flowMode);
        slideView = (SlideView) slideViewsById.get(
            getDocument().getSlideId(slideIndex));
      } else if (slideIndex >= 0 && slideIndex < getDocument().getPageCount()) {
        pendingSlideIndex = slideIndex; // it is used after the page count
                                // change event
        slideView = getEmptySlideView();
      }
    } catch (Exception e) {
      // Any failure is logged and null is returned.
      ShowLog.error("Slide loading failed!", e);
    }

    return slideView;
  }

  @Override
  public void refresh() {
    // nothing to do!
  }

  @Override
  public void unloadBitmap(int slideId) {
    // Forwards the cancel for this slide id to the bitmap cache.
    bitmapCache.cancel(slideId);
  }

  @Override
  public void attachSlideView(int slideId, SlideView slideView) {
    if (slideView != null) {
      SlideBase slide = activity.getCore().getActiveSlide();
      // The active slide gets priority 0 and every other slide 1.
      int priority = (slide != null && slideId == slide
          .getLoadId()) ? 0
          : 1;
      // State 1 is set before enqueuing. SlideViewRefresher later sets 3 once no render of the
      // slide remains queued.
      slideView.setRenderingState((byte) 1);
      bitmapCache.enqueue(priority, slideId);
    }
  }

  protected synchronized void loadSlide(int slideIndex, boolean flowMode) {
    Vector newSlides = new Vector();

    int currentSlide = host.getCurrentSlide();
    int min, max;
    // The window size, so a buffer of 1 gives 3.
    final int count = slideBufferCount * 2 + 1;

    final int slideCount = getSlideCount();
    // When all slides fit, the window spans 0 to count - 1.
    if (slideCount <= count) {
      min = 0;
      max = slideCount - 1;
    } else {
      min = currentSlide - slideBufferCount;
      max = currentSlide + slideBufferCount;

      // A window running past either end is shifted back inside. With 10 slides and a buffer of 1,
      // current 0 gives -1..1, shifted by 1 to 0..2. Current 9 gives 8..10, shifted by -1 to 7..9.
      int gap = 0;
      if (min < 0) {
        gap = Math.abs(min);
      } else if (max > (slideCount - 1)) {
        gap = -(max - (slideCount - 1));
      }

      if (gap != 0) {
        min += gap;
        max += gap;
      }
    }

    // Views outside the window lose their cached result and queued render, are unloaded, reset to
    // state 0 and id -1, then pooled. ConcurrentHashMap allows removal during this iteration.
    if (!slideViewsById.isEmpty()) {
      for (Iterator it = slideViewsById.keySet().iterator(); it.hasNext();) {
        Integer slideId = (Integer) it.next();
        int index = getDocument().getSlideIndex(slideId.intValue());
        if (index < min || index > max) {
          SlideView sv = (SlideView) slideViewsById.remove(slideId);
          bitmapCache.removeResult(slideId.intValue());
          unloadBitmap(sv.getSlideId());

          sv.unload();

          sv.setRenderingState((byte) 0);
          sv.setSlideId(-1);
          recycledViews.add(sv);
        }
      }
    }

    // The requested slide is handled first so it heads newSlides. Each view is taken out of the
    // map and put back at the end, so the map then holds only the window.
    if (slideIndex >= min && slideIndex <= max) {
      int slideId = getDocument().getSlideId(slideIndex);
      SlideView slideView = null;
      if (slideId != -1) {
        slideView = (SlideView) slideViewsById.remove(Integer
            .valueOf(slideId));
        if (slideView == null) {
          slideView = obtainSlideView(activity);
          slideView.setDirectRendering(flowMode);
          slideView.setSlideId(slideId);
        } else {
          slideView.setDirectRendering(flowMode);
          // An already loaded current slide that is still waiting in the queue is enqueued again
          // at priority 0.
          if (slideIndex == currentSlide
              && bitmapCache.priorityOf(slideView.getSlideId()) != -1) {
            bitmapCache.enqueue(0,
                slideView.getSlideId());
          }
        }
      }
      if (slideView != null) {
        newSlides.add(slideView);
      }
    }

    for (int i = min; i <= max; i++) {
      if (i != slideIndex) {
        int slideId = getDocument().getSlideId(i);
        // A slide whose id is -1 gets no view.
        if (slideId != -1) {
          SlideView slideView = (SlideView) slideViewsById.remove(Integer
              .valueOf(slideId));
          if (slideView == null) {
            slideView = obtainSlideView(activity);
            slideView.setDirectRendering(flowMode);
            slideView.setSlideId(slideId);
          }
          newSlides.add(slideView);
        }
      }
    }

    for (Iterator it = newSlides.iterator(); it.hasNext();) {
      SlideView sv = (SlideView) it.next();
      // Re-inserts every kept or new view under its slide id.
      slideViewsById.put(sv.getSlideId(), sv);
    }
  }

  @Override
  public void onShapeChanged(ShapeChangeEvent evt) {
    switch (evt.getType()) {
    }
  }

  @Override
  public void onValueChanged(ValueChangeEvent evt) {
    // The new value selects the action: 2 fills the pool, while 3 and 4 set the slide count to the
    // event value plus one (for example, 9 gives 10).
    switch (((Integer) evt.getNewValue()).intValue()) {
    case 2:
      initPool(activity);
      break;
    case 3:
      slideCount = ((Integer) evt.getValue()).intValue() + 1;
      if (!activity.getFlowModeManager().isFlowMode()) {
        // Outside flow mode, a waiting index is shown if it is now loaded. Otherwise the
        // neighbouring slides preload.
        if (pendingSlideIndex != -1) {
          showPendingSlide();
        } else {
          preloadNearby();
        }
      }
      break;
    case 4:
      slideCount = ((Integer) evt.getValue()).intValue() + 1;
      if (!activity.getFlowModeManager().isFlowMode()) {
        int currentSlide = activity.getCore().getCurrentSlide();
        // Reloads the window around the current slide with direct rendering on.
        loadSlide(currentSlide, true);
      }

      break;
    default:
      break;
    }
  }

  @Override
  public Drawable getLoadedDrawable(int slideId) {
    // Removes and returns the finished result. getPendingDrawable only reads it.
    return (Drawable) bitmapCache.removeResult(slideId);
  }

  @Override
  public void clearSlideViews() {
    // Empties the map and turns each view into an empty view. No render is cancelled here, unlike
    // in resetBitmaps.
    for (Iterator it = slideViewsById.keySet().iterator(); it.hasNext();) {
      Integer key = (Integer) it.next();
      final SlideView view = (SlideView) slideViewsById.remove(key);
      view.setEmptySlideView(true);
    }
  }

  @Override
  public Drawable getPendingDrawable(int slideId) {
    return (Drawable) bitmapCache.getResult(slideId);
  }

  @Override
  public void destroy() {
    // Any error is logged and the rest of the teardown is skipped.
    try {
        ShowDocumentSession doc = getDocument();
        if (doc != null) {
          // Stops event delivery first.
          doc.removeListener(this);
        }
        
        for (Iterator itr = recycledViews.iterator(); itr.hasNext();) {
          ((SlideView)itr.next()).destroy();
        }
        
        // the render thread ends the slide under way before its bitmaps are freed
        for (Iterator itr = slideViewsById.values().iterator(); itr.hasNext();) {
          ((SlideView)itr.next()).cancelRenderer();
        }
        if (bitmapCache != null) {
          bitmapCache.shutdown();
        }

        for (Iterator itr = slideBitmaps.keySet().iterator(); itr.hasNext();) {
          ((BitmapDrawable)itr.next()).getBitmap().recycle();
        }
        
        // The pool is emptied and its field set to null.
        recycledViews.clear();
        recycledViews = null;
    } catch (Exception e) {
      android.util.Log.d("SlideViewProvider", "Destroy failed! ignore.", e);
    }
  }

  /**
   * @return presentation document session
   */
  protected ShowDocumentSession getDocument() {
    return host.getSession();
  }

  protected SlideView getEmptySlideView() {
    // Created once and shared for every pending index.
    if (emptySlideView == null) {
      emptySlideView = createSlideView(activity);
      emptySlideView.setEmptySlideView(true);
    }
    return emptySlideView;
  }

  
  @Override
  public void resetBitmaps() {
    // clear slideViewsById -> set empty view
    for (Iterator it = slideViewsById.keySet().iterator(); it.hasNext();) {
      Integer key = (Integer) it.next();
      final SlideView view = (SlideView) slideViewsById.remove(key);
      // Unlike clearSlideViews, queued renders are cancelled as well.
      unloadBitmap(view.getSlideId());
      view.setEmptySlideView(true);
    }
    
    // erase recycled bitmaps to white
    for (Iterator it = slideBitmaps.keySet().iterator(); it.hasNext();) {
      BitmapDrawable bd = (BitmapDrawable)it.next();
      // Every bitmap is marked free. Recycled ones are left unpainted.
      slideBitmaps.put(bd, -1);
      
      final Bitmap bitmap = bd.getBitmap();
      if (!bitmap.isRecycled()) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
      }
    }
  }

  protected int getSlideCount() {
    ShowDocumentSession doc = getDocument();
    // An inactive session reports its own count. While it is active, the event-tracked count is
    // used.
    if (doc != null && !doc.isActive()) {
      return getDocument().getSlideCount();
    } else {
      return slideCount;
    }
  }

  protected void showPendingSlide() {
    int currentSlide = activity.getCore().getCurrentSlide();
    // Acts only when the pending index is the current slide and lies within the loaded count. The
    // activity swaps the empty view for the loaded one, and the pending index resets.
    if (currentSlide >= 0 && currentSlide < getSlideCount()
        && pendingSlideIndex == currentSlide) {
      loadSlide(currentSlide, true);
      SlideView slideView = (SlideView) slideViewsById
          .get(getDocument().getSlideId(currentSlide));
      activity.changeEmptySlideView(slideView);
      pendingSlideIndex = -1;
    }
  }

}
