/*
 * A SurfaceView that plays the active slide through a SlideRenderer driven by a RenderThread, and
 * turns gestures and commands into show actions. startPlayback sets up a renderer and a new,
 * unstarted thread when the controller's slide index differs from the one last rendered; resume
 * then prepares the renderer and starts the thread. While the surface is destroyed the thread is
 * parked, and the next surfaceCreated takes it back. release stops both threads and frees the
 * renderer, and every call this view makes into the renderer holds the renderer's monitor.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.ShowActivity;

import app.show.cache.DrawableChangeEvent;
import app.show.cache.DrawableChangeListener;
import app.show.cache.SlideProvider;

public class SlideShowView
  extends SurfaceView
  implements SurfaceHolder.Callback, DrawableChangeListener
{
  // Render thread parked while the surface is destroyed
  private RenderThread detachedThread = null;
  /**
   * This flag is true between startPlayback building a thread and resume starting it.
   */
  private boolean startPending = false;
  SlideRenderer renderer = null;
  RenderThread renderThread = null;
  /**
   * This is the index of the slide last handed to the renderer; -1 makes the next startPlayback
   * rebuild.
   */
  private int renderedIndex = -1;
  private int slideIndex = -1;
  protected ShowActivity activity = null;
  protected SlideProvider adapter = null;
  protected GestureDetector gestureDetector = null;
  
  public SlideShowView(Context context)
  {
    super(context);
    // The context must be a ShowActivity, or this cast throws ClassCastException.
    this.activity = ((ShowActivity)context);
    initialize(context);
  }
  
  public SlideShowView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((ShowActivity)context);
    initialize(context);
  }
  
  public SlideShowView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.activity = ((ShowActivity)context);
    initialize(context);
  }
  
  public Bitmap renderSlide(SlideBase slide)
  {
    Bitmap bitmap = null;
    if (this.renderer != null) {
      // The result is null until startPlayback has created a renderer.
      bitmap = this.renderer.getSlideBitmap(slide);
    }
    return bitmap;
  }
  
  public void updateRenderSize()
  {
    if (this.renderer != null)
    {
      int width = getWidth();
      int height = getHeight();
      // Sizing is skipped while the view is unsized; onSizeChanged calls back here once it has a
      // size.
      if ((width == 0) || (height == 0)) {
        return;
      }
      synchronized (this.renderer)
      {
        // setAdapter must have run first, since the slide size and scale come from the adapter.
        this.renderer.setViewSize(getWidth(), getHeight(), this.adapter.getSlideWidth(), this.adapter.getSlideHeight(), this.adapter.getScale());
      }
    }
  }
  
  public void initialize(Context context)
  {
    this.activity = ((ShowActivity)context);
    this.gestureDetector = new GestureDetector(new GestureListener(this));
  }
  
  public void release()
  {
    if (this.renderThread != null) {
      this.renderThread.stopRendering();
    }
    this.renderThread = null;
    if (this.detachedThread != null) {
      this.detachedThread.stopRendering();
    }
    this.detachedThread = null;
    if (this.renderer != null) {
      this.renderer.release();
    }
    this.renderer = null;
    // This is cleared so the next startPlayback rebuilds, even for the same slide.
    this.renderedIndex = -1;
    System.gc();
  }
  
  public void startPlayback()
  {
    this.slideIndex = this.activity.getSlideShowController().getCurrentSlideIndex();
    // A repeat call for a slide already set up does nothing, since renderedIndex is updated below.
    if (this.slideIndex != this.renderedIndex)
    {
      SlideBase slide = this.activity.getCore().getActiveSlide();
      if (this.renderThread != null) {
        // The old thread is stopped before a fresh one replaces it, while a renderer, once built,
        // is reused across slides.
        this.renderThread.stopRendering();
      }
      if (this.renderer == null) {
        this.renderer = new ShowSlideRenderer(this.activity);
      }
      synchronized (this.renderer)
      {
        this.renderer.setSlide(slide);
      }
      SurfaceHolder holder = getHolder();
      // This view is registered for surface callbacks so the thread can be parked and restored.
      holder.addCallback(this);
      this.renderThread = new RenderThread(this, holder, this.renderer);
      this.renderedIndex = this.slideIndex;
      // The thread is not started here; resume starts it.
      this.startPending = true;
    }
  }
  
  public void resume()
  {
    if (this.startPending)
    {
      synchronized (this.renderer)
      {
        this.renderer.prepare();
      }
      this.renderThread.setRunning(true);
      // This check avoids starting a thread twice, which Thread.start rejects with
      // IllegalThreadStateException.
      if (!this.renderThread.isAlive()) {
        this.renderThread.start();
      }
      this.renderedIndex = this.slideIndex;
      this.startPending = false;
    }
  }
  
  public void drawableChanged(DrawableChangeEvent event)
  {
    switch (event.getType())
    {
    case 1: 
      // Type 1 matters only for the slide on screen, types 2 and 3 ask for a new layout, and any
      // other type is ignored.
      if (event.getSlideIndex() == this.slideIndex) {
        invalidate();
      }
      break;
    case 2: 
    case 3: 
      requestLayout();
      break;
    }
  }
  
  public Bitmap getCurrentBitmap()
  {
    Object bitmap = null;
    if (this.renderer != null) {
      synchronized (this.renderer)
      {
        bitmap = this.renderer.getCurrentBitmap();
      }
    }
    return (Bitmap)bitmap;
  }
  
  public SlideProvider getAdapter()
  {
    return this.adapter;
  }
  
  protected void onDraw(Canvas canvas) {}
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    updateRenderSize();
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.gestureDetector != null) {
      return this.gestureDetector.onTouchEvent(event);
    }
    // Without a gesture detector, every touch is still consumed.
    return true;
  }
  
  public void setAdapter(SlideProvider adapter)
  {
    this.adapter = adapter;
    // From here on, the view receives drawable change events from the adapter.
    this.adapter.addDrawableListener(this);
    requestLayout();
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    Log.d("SLIDESHOWVIEW", "surfaceChanged");
  }
  
  public void surfaceCreated(SurfaceHolder holder)
  {
    Log.d("SLIDESHOWVIEW", "surfaceCreated");
    // Restores the thread parked by surfaceDestroyed, unless startPlayback has built a newer one.
    if (this.detachedThread != null)
    {
      if (this.renderThread == null) {
        this.renderThread = this.detachedThread;
      } else {
        this.detachedThread.stopRendering();
      }
      this.detachedThread = null;
    }
  }
  
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    Log.d("SLIDESHOWVIEW", "surfaceDestroyed");
    // The thread is kept rather than stopped, so playback can go on when the surface returns.
    this.detachedThread = this.renderThread;
    this.renderThread = null;
  }

  /**
   * Goes forward: the slide's next animation step, or the next slide when none is left.
   */
  public void advance()
  {
    // Only a ShowSlideRenderer has animation steps, so any other renderer moves straight to the
    // next slide.
    if (this.renderer instanceof ShowSlideRenderer && ((ShowSlideRenderer) this.renderer).hasNextStep())
    {
      ((ShowSlideRenderer) this.renderer).nextStep();
      return;
    }
    runAction(com.tf.thinkdroid.R.id.show_action_slideshow_next);
  }

  /** Goes back to the previous slide. */
  public void retreat()
  {
    runAction(com.tf.thinkdroid.R.id.show_action_slideshow_prev);
  }

  /** Shows or hides the show's controls. */
  public void toggleControls()
  {
    runAction(com.tf.thinkdroid.R.id.show_action_slideshow_menu);
  }

  private void runAction(int id)
  {
    com.tf.thinkdroid.common.app.Action action = this.activity.getAction(id);
    // An id with no action in the activity is ignored.
    if (action != null) {
      action.execute(new com.tf.thinkdroid.common.app.ActionParams(0));
    }
  }

  /** The renderer of the slide shown; null before the show starts. */
  public SlideRenderer getRenderer()
  {
    return this.renderer;
  }
}
