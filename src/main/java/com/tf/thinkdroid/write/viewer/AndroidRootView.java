/*
 * Displays a word-processing document inside a scrolling container, drawing the laid-out pages of
 * a PageSectionLayout scaled by a zoom factor. Frames are painted into two screen-sized bitmaps
 * that swap roles after each draw. The previous frame can then be reused when a scroll exposes
 * only a strip, and it is scaled as a snapshot while a pinch zoom is in progress. Scroll callbacks
 * from the container pick a lighter rendering mode for fast scrolls, find the current page by
 * binary search and show a page toast, while a timer schedules a debounced repaint. Selection,
 * preference and zoom changes request redraws with invalidate on the thread that built the view
 * and postInvalidate elsewhere, and drawing and hit tests hold the document's read lock.
 */
package com.tf.thinkdroid.write.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.io.XFile;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.ImageUtil;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Affinity;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Selection;
import com.tf.write.model.SelectionListener;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

import tfm.bookmark.AnnotationEntry;
import tfm.context.DocumentContext;
import tfm.field.FieldContext;
import app.text.format.StoryUtils;
import tfm.gesture.GestureHandler;
import app.layout.LayoutConstants;
import app.layout.Pager;
import app.layout.ProgressListener;
import tfm.registry.Registrable;
import tfm.registry.Registry;
import tfm.scroll.ScrollListener;
import tfm.color3.Toolkit;
import app.write.action.ZoomFitAction;

/**
 * Acts as its own CursorRefreshListener by default, as a SelectionListener on the document's
 * selection and as a ScrollListener on the activity's container view. The context passed in must
 * be a WriteActivity, since getWriteActivity casts it.
 */
public class AndroidRootView extends TFTextView implements ViewHost, CursorRefreshListener, SelectionListener, ScrollListener,
       FieldContext {
   /**
    * Used only to copy whole buffers and frames, never for content drawing.
    */
   private Paint bitmapPaint = new Paint();
   /**
    * Scratch objects reused on every draw so no allocation happens per frame: clipRegion and
    * tempRect find the newly exposed area, docRect holds the clip in model units and clipBounds
    * holds it in pixels.
    */
   private Region clipRegion = new Region();
   private Rectangle docRect = new Rectangle();
   private Rect clipBounds = new Rect();
   private Rect tempRect = new Rect();
   /**
    * Clip of the frame now held in frontBitmap; null forces the next draw to repaint the whole
    * clip.
    */
   private Rect lastDrawnRect = null;
   private Rect currentRect = null;
   /**
    * Two screen-sized buffers: back is drawn into and copied to the screen, then the pair swaps so
    * front always holds the last shown frame.
    */
   private Bitmap frontBitmap = null;
   private Bitmap backBitmap = null;
   private Canvas frontCanvas = null;
   private Canvas backCanvas = null;
   /**
    * Created on the first drawContent call and re-attached to each new canvas with the current
    * flags afterwards.
    */
   private CanvasPainter renderer = null;
   /**
    * 0 draws normally; onScrollChanged sets 1 to 3 for faster scrolls, and the value is passed to
    * the painter.
    */
   int renderingMode = 0;
   private int displayMode = 0;
   private int highlightColor = -4465153;
   private boolean showAllMarks = false;
   private boolean showPicturePlaceholders = false;
   private boolean showBookmarks = false;
   /**
    * Zero means no zoom has been chosen yet; update() replaces it with a specified or fit-width
    * value.
    */
   private float zoomFactor = 0.0f;
   /**
    * Zoom in effect when the current pinch began, or the fit-width zoom for a zoom without a
    * pinch; the snapshot scale is zoomFactor divided by it.
    */
   private float baseZoomFactor = 0.0f;
   /**
    * True while a pinch is in progress; onDraw then shows the scaled previous frame instead of
    * drawing the layout.
    */
   private boolean zoomRenderingMode = false;
   /**
    * Last state from onScrollStateChanged, read back by onScrollChanged.
    */
   int scrollState = 0;
   private PageSectionLayout layoutEngine = null;
   private CursorRefreshListener viewChangeListener = null;
   /**
    * Thread that ran the constructor; calls arriving from any other thread switch to the post
    * variants.
    */
   private Thread uiThread = null;
   private WriteDocument document = null;
   private Paint paint = null;
   private Matrix matrix = null;
   /**
    * Pinch focus in screen pixels and container scroll when the pinch began; scaleOffset maps them
    * to the scroll that keeps the focus point fixed.
    */
   private float pivotX = 0.0f;
   private float pivotY = 0.0f;
   private int scrollX0 = 0;
   private int scrollY0 = 0;
   private CaretOverlay drawListener;
   private TextboxTouchController touchHandler;
   private GestureHandler gestureHelper;
   private int screenWidth;
   private int screenHeight;
   private static final int lightAccentColor = Color.parseColor("#696a69");
   private static final int darkAccentColor = Color.parseColor("#59768b");
   private int accentColor;
   private ProgressListener scrollHelper;
   /**
    * Compared against the clock in drawPinchPreview and set from outside through
    * setPinchTimeMillis.
    */
   private long pinchTimeMillis = 0;
   /**
    * pendingRedraw and needsLayout are set by onScrollSettled; flushPendingRedraw clears the first
    * and the layout rebuild methods clear the second.
    */
   private boolean pendingRedraw = false;
   private boolean needsLayout = false;
   private int lastPageIndex = -1;
   private CaretBlinker caret;
   private boolean smartZoom = false;
   private boolean excludeFloatingObjects = false;
   private boolean flowView = false;
   private boolean reformatting = false;
   /**
    * One-shot flag: the next onScrollChanged leaves the rendering mode alone and clears it, so a
    * scroll made by zoom code is not taken for a fast user scroll.
    */
   private boolean skipScrollHandling = false;
   /**
    * Set by key presses; while set, onScrollChanged keeps the current rendering mode, and any
    * scroll state change clears it.
    */
   private boolean userScrolling = false;
   /**
    * java.util.Timer runs each scheduled task on its own background thread. releaseLayout cancels
    * it, after which schedule throws IllegalStateException, so scheduleRepaint must not run after
    * release.
    */
   Timer scrollTimer = new Timer("ScrollRepaintTimer");
   /**
    * scrollTaskCount is only changed while holding this monitor.
    */
   Object scrollLock = new Object();
   int scrollTaskCount = 0;
   private TimerTask repaintTask;

   public AndroidRootView(Context context, WriteDocument document, int width, int height) {
      super(context);
      this.setLongClickable(false);
      this.setId(R.id.write_control_rootview);
      // Allocates the two frame buffers before anything can draw.
      this.setScreenSize(width, height);
      this.setHighlightColor(ImageUtil.getHighlightColor());
      // The view is its own cursor listener until setViewChangeListener replaces it; getCursor
      // returns whichever is set.
      this.setViewChangeListener(this);
      this.setBackgroundImage(null);
      // Captured here, so the view must be built on the UI thread for the
      // invalidate-versus-postInvalidate checks to pick the right call.
      this.uiThread = Thread.currentThread();
      this.document = document;
      this.touchHandler = this.createTouchHandler();
      this.accentColor = PopupUtils.isDarkTheme(context)?darkAccentColor:lightAccentColor;
      // Registers for the container's scroll callbacks; releaseLayout removes this listener again.
      this.getWriteActivity().getContainerView().addOnScrollChangedListener(this);
      // Runs while layoutEngine is still null, so the setters only store the flags without
      // requesting a redraw.
      this.loadPreferences();
      // With a null document no selection listener is added, but the drawing and measuring paths
      // call getDocument3().readLock() and need a document.
      if(document != null) {
         Selection selection = document.getSelection();
         if(selection != null) {
            selection.addSelectionListener(this);
         }
      }

      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         // 1 = software layer
         this.getWriteActivity().getContainerView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
   }

   /**
    * Returns the scroll that keeps the content point under the pivot fixed when the content is
    * scaled. Example: scroll 100, pivot 50 and scale 2 give 50*2 - 50 + 100*2 = 250. The point at
    * content 150 moves to 300, and 300 - 250 leaves it 50 pixels from the edge, as before.
    */
   private int scaleOffset(float scroll, float pivot, float scale) {
      return (int)(pivot * scale - pivot + scroll * scale);
   }

   /**
    * Shows a one-based page counter only when the current page differs from lastPageIndex, which
    * scrollToY sets to the previous page just before. The integer addition happens first, so index
    * 2 of 10 pages reads "3 / 10".
    */
   private void showPageToast() {
      int pageIndex = this.layoutEngine.getCurrentPageIndex();
      if(pageIndex != this.lastPageIndex) {
         this.lastPageIndex = pageIndex;
         String message = this.lastPageIndex + 1 + " / " + this.layoutEngine.getPageCount();
         this.getWriteActivity().showToastMessage(message, 0, 53, (int)DensityUtils.dipToPixel(5.0F), (int)DensityUtils.dipToPixel(80.0F));
      }

   }

   /**
    * Asks each listed action to update its state and does nothing when there is no action bar
    * manager. An id with no action is logged with a stack dump, and the loop continues with the
    * next id.
    */
   private void prepareActionStates(int[] actionIds) {
      if(actionIds != null) {
         WriteActivity activity = this.getWriteActivity();
         if(activity.getActionbarManager() != null) {
            for(int index = 0; index < actionIds.length; ++index) {
               int actionId = actionIds[index];
               WriteAction action = (WriteAction)activity.getAction(actionId);
               if(action != null) {
                  action.updateState();
               } else {
                  System.err.println("[AndroidEditorRootView.onPrepareActionState] actionId : " + actionId + " + is null");
                  Thread.dumpStack();
               }
            }
         }
      }

   }

   // binary search for the page under the given vertical scroll offset
   private void scrollToY(int offsetY) {
      // Each page spans from its top down to its bottom plus LayoutConstants.maxGap in pixels, so
      // an offset in the gap below a page counts as that page. Example with five pages and an
      // offset inside page 3: low 0 and high 4 try page 2. The offset lies below its bottom, so
      // low becomes 3, and then (4 - 3) / 2 + 3 = 3 matches.
      PageSectionLayout layout = this.layoutEngine;
      int high = layout.getPageCount() - 1;
      int low = 0;

      int pageIndex;
      while(true) {
         // No page contains the offset, for example when there are no pages or the offset lies
         // past the last gap; page 0 is used.
         if(low > high) {
            pageIndex = 0;
            break;
         }

         pageIndex = (high - low) / 2 + low;
         ViewNode page = layout.getPage(pageIndex);
         float top = UnitConverter.modelToPixel(page.getOffsetTop() * this.zoomFactor);
         float bottom = UnitConverter.modelToPixel(page.getBoxHeight() * this.zoomFactor + LayoutConstants.maxGap) + top;
         if(offsetY >= top && offsetY < bottom) {
            break;
         }

         if(offsetY < top) {
            high = pageIndex - 1;
            continue;
         }

         low = pageIndex + 1;
      }

      // Stores the old current page before updating it, so showPageToast can tell whether the page
      // changed.
      this.lastPageIndex = this.layoutEngine.getCurrentPageIndex();
      this.layoutEngine.setCurrentPageIndex(pageIndex);
   }

   /**
    * When the whole zoomed layout fits in the screen height and no relayout is pending, it lays
    * out and repaints now. Otherwise it records the work for flushPendingRedraw and a later layout
    * rebuild. Nothing happens while reformatting.
    */
   public void onScrollSettled() {
      if(!this.isReadOnly()) {
         if(!this.needsLayout && UnitConverter.modelToPixel(this.layoutEngine.getHeight() * this.zoomFactor) < this.screenHeight) {
            this.setHighlight(false);
            this.getWriteActivity().getContainerView().postInvalidate();
         } else {
            this.pendingRedraw = true;
            this.needsLayout = true;
         }
      }

   }

   /**
    * Runs the refresh that onScrollSettled deferred, at most once per deferral.
    */
   public void flushPendingRedraw() {
      if(this.pendingRedraw) {
         this.pendingRedraw = false;
         this.setHighlight(false);
      }

   }

   public boolean isModified() {
      return false;
   }

   public WriteActivity getWriteActivity() {
      return (WriteActivity)this.getContext();
   }

   /**
    * Protected so subclasses can supply another controller; it runs from the constructor, before
    * most fields are set.
    */
   protected TextboxTouchController createTouchHandler() {
      return new TextboxTouchController(this.getWriteActivity(), true);
   }

   public TextboxTouchController getTouchHandler() {
      return this.touchHandler;
   }

   public boolean isFlowView() {
      return this.flowView;
   }

   public int getDisplayMode() {
      return this.displayMode;
   }

   /**
    * Returns the reformatting flag; while it is true, drawing, invalidation and position lookups
    * are skipped.
    */
   @Override
   public boolean isReadOnly() {
      return this.reformatting;
   }

   @Override
   public int getScreenWidth() {
      return this.screenWidth;
   }

   /**
    * Reads the three view flags from the default shared preferences; each key defaults to false.
    */
   protected void loadPreferences() {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
      this.setAllMarksVisible(preferences.getBoolean("write_pref_key_show_all_marks", false));
      this.setSmartZoom(preferences.getBoolean("write_pref_key_show_smart_zoom", false));
      this.setPicturePlaceholdersVisible(preferences.getBoolean("write_pref_key_show_picture_placeholders", false));
   }

   @Override
   public boolean isPaginated() {
      return this.showBookmarks;
   }

   @Override
   public int getCurrentPage() {
      return this.renderingMode;
   }

   public boolean isExcludeFloatingObjects() {
      return this.excludeFloatingObjects;
   }

   /**
    * Debounces repaints: each call counts one more pending task under scrollLock and schedules a
    * new ScrollDebounceTask, which runs after 50 ms on the timer thread.
    */
   public void scheduleRepaint() {
      Object lock = this.scrollLock;
      synchronized(lock) {
         ++this.scrollTaskCount;
      }

      this.repaintTask = new ScrollDebounceTask(this);
      this.scrollTimer.schedule(this.repaintTask, 50L);
   }

   @Override
   public void reset() {
      this.getWriteActivity().processOutOfMemory();
   }

   /**
    * Created on first use and kept; reloadLayoutKeepView attaches its new pager to this helper, so
    * this method must have been called before that one.
    */
   public ProgressListener getScrollHelper() {
      if(this.scrollHelper == null) {
         this.scrollHelper = new ProgressListener(this);
      }

      return this.scrollHelper;
   }

   /**
    * Builds a new PageSectionLayout for the document and registers its pager when it is
    * Registrable. It then feeds the layout the root of the main story after StoryUtils.prepare,
    * and sets the layout width to the screen width in model units, rounded. It also clears
    * needsLayout left by onScrollSettled.
    */
   public void rebuildLayout() {
      this.needsLayout = false;
      this.onLayoutPrepare();
      this.layoutEngine = new PageSectionLayout(this.document, this);
      Pager pager = this.layoutEngine.getPager();
      pager.setActivity(this.getWriteActivity());
      if(pager instanceof Registrable) {
         Registry.getInstance().register((Registrable)pager);
      }

      this.refresh();
      BaseWriteModel model = this.document;
      ModelElement element = model.getStory(model.getMainStoryIndex()).getRoot();
      StoryUtils.prepare(element);
      this.layoutEngine.setStory(element);
      this.layoutEngine.setWidth((float)Math.round(UnitConverter.pixelToModel(this.screenWidth)));
   }

   /**
    * Like rebuildLayout, but it keeps the existing scroll helper and attaches it to the new pager;
    * it sets no story and sets the page height instead of the width.
    */
   public void reloadLayoutKeepView() {
      this.needsLayout = false;
      this.onLayoutPrepare();
      this.layoutEngine = new PageSectionLayout(this.document, this);
      Pager pager = this.layoutEngine.getPager();
      pager.setActivity(this.getWriteActivity());
      this.scrollHelper.attach(pager);
      if(pager instanceof Registrable) {
         Registry.getInstance().register((Registrable)pager);
      }

      this.layoutEngine.setPageHeight((float)Math.round(UnitConverter.pixelToModel(this.screenWidth)));
   }

   @Override
   public TextModel getStory() {
      WriteDocument document = this.getDocument3();
      document.getStory(document.getSelection().getPosition().getStoryIndex());
      return null;
   }

   /**
    * Reports zero when the document context has no file path.
    */
   @Override
   public long getFileSize() {
      DocumentContext documentContext = DocumentContext.get(this.getDocument3());
      String path = documentContext.getFilePath();
      return path != null?(new XFile(path)).length():0L;
   }

   /**
    * Falls back to the document name when there is no file path.
    */
   @Override
   public String getDocumentPath() {
      DocumentContext documentContext = DocumentContext.get(this.getDocument3());
      String path = documentContext.getFilePath();
      return path == null?documentContext.getDocumentName():path;
   }

   @Override
   public int getLineCount() {
      return 0;
   }

   @Override
   public int getPageCount() {
      return this.getRootPage().getPageCount();
   }

   @Override
   public int getParagraphCount() {
      return 0;
   }

   @Override
   public int getWordCount() {
      return 0;
   }

   @Override
   public int resolveValue(String name, boolean firstFlag, boolean secondFlag, int index, String extra) {
      return 0;
   }

   @Override
   public int indexOf(AnnotationEntry entry) {
      return 0;
   }

   /**
    * Maps view pixels to a text range by dividing the point by the zoom and querying the layout
    * under the read lock; at zoom 2, point (300, 500) becomes (150, 250). The exclude-floating
    * flag is set only for this query and then restored. Returns null while reformatting, when the
    * view is disabled or before a layout exists.
    */
   public TextRange getTextAt(int x, int y, boolean excludeFloating) {
      TextRange range = null;
      if(!this.isReadOnly() && this.isEnabled()) {
         try {
            this.getDocument3().readLock();
            if(this.layoutEngine != null) {
               int modelX = (int)(x / this.zoomFactor);
               int modelY = (int)(y / this.zoomFactor);
               boolean previousExclude = this.isExcludeFloatingObjects();
               this.setExcludeFloatingObjectToRange(excludeFloating);
               range = this.layoutEngine.createRange(0.0F, 0.0F, modelX, modelY);
               this.setExcludeFloatingObjectToRange(previousExclude);
            }
         } finally {
            this.getDocument3().readUnlock();
         }
      }

      return range;
   }

   /**
    * Gets the bounds of a text span in unzoomed layout units and scales each field by the zoom
    * with rounding; x 101 at zoom 1.5 becomes 152. Returns null while reformatting, without a
    * layout, or when the layout finds no bounds.
    */
   @Override
   public Rectangle getRectForPosition(int start, int end, Affinity affinity) {
      Rectangle rectangle = null;
      if(!this.isReadOnly()) {
         try {
            this.getDocument3().readLock();
            if(this.layoutEngine != null) {
               rectangle = this.layoutEngine.getBounds(0.0F, 0.0F, start, end, affinity);
               if(rectangle != null) {
                  float zoom = this.zoomFactor;
                  rectangle.x = Math.round(rectangle.x * zoom);
                  rectangle.y = Math.round(rectangle.y * zoom);
                  rectangle.width = Math.round(rectangle.width * zoom);
                  rectangle.height = Math.round(zoom * rectangle.height);
               }
            }
         } finally {
            this.getDocument3().readUnlock();
         }
      }

      return rectangle;
   }

   @Override
   public String lookupText(String key) {
      return null;
   }

   /**
    * Invalidates the given rectangle, using postInvalidate off the UI thread, and does nothing
    * while reformatting.
    */
   @Override
   public void updateRegion(int x, int y, int width, int height) {
      if(!this.isReadOnly()) {
         if(this.uiThread == Thread.currentThread()) {
            this.invalidate(x, y, x + width, y + height);
         } else {
            this.postInvalidate(x, y, x + width, y + height);
         }
      }
   }

   /**
    * Paints the current clip: it fills it with the accent color, converts the clip to model units
    * by removing the zoom, then draws with the canvas scaled by the zoom. Example: zoom 2 and a
    * clip starting at pixel 200 ask the layout for the area from pixelToModel(100).
    */
   protected void drawContent(Canvas canvas) {
      canvas.drawColor(this.accentColor);
      Rect bounds = this.clipBounds;
      canvas.getClipBounds(bounds);
      float zoom = this.zoomFactor;
      Rectangle area = this.docRect;
      area.x = (int)UnitConverter.pixelToModel(bounds.left / zoom);
      area.y = (int)UnitConverter.pixelToModel(bounds.top / zoom);
      area.width = (int)UnitConverter.pixelToModel((bounds.right - bounds.left) / zoom);
      area.height = (int)UnitConverter.pixelToModel((bounds.bottom - bounds.top) / zoom);
      int saveCount = canvas.save();
      canvas.scale(this.zoomFactor, this.zoomFactor);
      if(this.renderer == null) {
         this.renderer = CanvasPainter.create(canvas, this.highlightColor, this.renderingMode, this.displayMode, this.zoomFactor, false, this.showAllMarks, this.showPicturePlaceholders, this.showBookmarks);
      } else {
         this.renderer.attach(canvas, this.highlightColor, this.renderingMode, this.displayMode, this.zoomFactor, false, this.showAllMarks, this.showPicturePlaceholders, this.showBookmarks);
      }

      this.layoutEngine.draw(this.renderer, area, 0.0F, 0.0F);
      canvas.restoreToCount(saveCount);
      // The caret is drawn after restoreToCount, so it draws without the zoom scale applied to the
      // canvas.
      CaretOverlay overlay = this.getDrawListener();
      if(overlay != null) {
         overlay.drawCaret(this.renderer);
      }

   }

   /**
    * Repaints, then scrolls the activity to the pending position, or to the current one when none
    * is pending, if the visibility request is below 2. Otherwise it resets the request to 0
    * without scrolling.
    */
   @Override
   public void onPositionChanged(Selection selection) {
      this.onLayoutChanged();
      if(this.getWriteActivity() != null && selection.getVisibilityRequest() < 2) {
         this.getWriteActivity().ensureVisibility(selection.getPendingPosition() != null?selection.getPendingPosition():selection.getPosition());
      } else {
         selection.setVisibilityRequest(0);
      }

   }

   /**
    * On the UI thread it requests a new layout pass, so onMeasure picks up the zoomed content
    * size, and it scrolls the selection into view when asked. From other threads a
    * ScrollToCursorTask carrying the flag is posted to the view's queue.
    */
   @Override
   public void setHighlight(boolean ensureVisible) {
      if(this.uiThread == Thread.currentThread()) {
         this.requestLayout();
         if(ensureVisible) {
            WriteActivity activity = this.getWriteActivity();
            activity.ensureVisibility(activity.getDocument().getSelection().getPosition(), false);
         }
      } else {
         this.post(new ScrollToCursorTask(this, ensureVisible));
      }

   }

   /**
    * A null array stands for every action id the activity knows; after the states update, the
    * action bar is invalidated.
    */
   public void refreshActions(int[] actionIds) {
      WriteActivity activity = this.getWriteActivity();
      IActionbarManager actionbarManager = activity.getActionbarManager();
      if(actionIds == null) {
         actionIds = activity.getActionIDs();
      }

      this.prepareActionStates(actionIds);
      actionbarManager.invalidate();
   }

   @Override
   public int getCharacterCount() {
      return 0;
   }

   @Override
   public long getEditTime() {
      return 0L;
   }

   public CaretOverlay getDrawListener() {
      return this.drawListener;
   }

   @Override
   public float getPadding() {
      return Toolkit.getMode() / 160;
   }

   public void refreshAllActions() {
      this.refreshActions((int[])null);
   }

   @Override
   public BaseWriteModel getModel() {
      return this.getDocument3();
   }

   @Override
   public int compareRange(int first, int second) {
      return 0;
   }

   /**
    * Hit test in the coordinates the layout uses; unlike getTextAt, it applies no zoom conversion
    * and takes no lock.
    */
   public ListItemView getPositionAt(int x, int y, Affinity affinity) {
      return this.layoutEngine != null?this.layoutEngine.hitTest(x, y, affinity):null;
   }

   public boolean isBookmarkAt(int position) {
      return false;
   }

   // draws the scaled snapshot of the last frame while a pinch zoom is in progress
   protected boolean drawPinchPreview(Canvas canvas) {
      // Returns false, letting onDraw paint normally, when no pinch is active, there is no
      // previous frame or the layout has no first page.
      if(!this.zoomRenderingMode) {
         return false;
      } else if(this.frontBitmap == null) {
         return false;
      } else {
         ViewNode firstPage = this.layoutEngine.getPage(0);
         if(firstPage == null) {
            return false;
         } else if(System.currentTimeMillis() - this.pinchTimeMillis > 100L) {
            this.pinchTimeMillis = System.currentTimeMillis();
            this.zoomRenderingMode = false;
            this.lastDrawnRect = null;
            this.renderingMode = 0;
            this.skipScrollHandling = true;
            return false;
         } else {
            // Scale of the snapshot relative to the zoom the pinch began at; a pinch from 1.0 to
            // 1.5 gives 1.5, and the matrix scales the last frame by that around the focus point.
            float scale = this.getOffsetY() / this.baseZoomFactor;
            this.matrix.reset();
            this.matrix.setScale(scale, scale, this.pivotX, this.pivotY);
            Rect bounds = canvas.getClipBounds();
            // Scroll positions the container would reach at this scale, from the same formula
            // setZoomFactor uses.
            int scaledScrollX = this.scaleOffset(this.scrollX0, this.pivotX, scale);
            int scaledScrollY = this.scaleOffset(this.scrollY0, this.pivotY, scale);
            TFScrollView containerView = this.getWriteActivity().getContainerView();
            // Visible size inside the container's padding.
            int viewWidth = containerView.getWidth() - containerView.getPaddingRight() - containerView.getPaddingLeft();
            int viewHeight = containerView.getHeight() - containerView.getPaddingBottom() - containerView.getPaddingTop();
            float contentWidth = UnitConverter.modelToPixel(this.layoutEngine.getWidth() * this.getOffsetY());
            float contentHeight = UnitConverter.modelToPixel(this.layoutEngine.getHeight() * this.getOffsetY());
            float baseContentWidth = UnitConverter.modelToPixel(this.layoutEngine.getWidth() * this.baseZoomFactor);
            // Horizontal offset of the centred unscaled content after scaling about the pivot; it
            // is used when the base content was narrower than the view.
            float baseOffsetX = (viewWidth - baseContentWidth) / 2.0F * scale - (this.pivotX * scale - this.pivotX);
            // Shifts the snapshot to where the scaled content really sits. Content that fits is
            // centred, a negative scroll pins it to the left, and a scroll past the content's end
            // pins it to the right edge. In the remaining case it follows the centring offset when
            // the base content was narrower than the view.
            float translateX;
            if(viewWidth >= contentWidth) {
               if(baseContentWidth > viewWidth) {
                  translateX = scaledScrollX + (viewWidth - contentWidth) / 2.0F;
               } else {
                  translateX = (viewWidth - contentWidth) / 2.0F - baseOffsetX;
               }
            } else if(scaledScrollX < 0) {
               translateX = scaledScrollX;
            } else if(scaledScrollX + viewWidth > contentWidth) {
               if(baseContentWidth > viewWidth) {
                  translateX = scaledScrollX + viewWidth - contentWidth;
               } else {
                  translateX = -baseOffsetX - bounds.left + (bounds.left + viewWidth - contentWidth);
               }
            } else if(baseContentWidth < viewWidth) {
               translateX = -baseOffsetX - bounds.left;
            } else {
               translateX = 0.0F;
            }

            // Vertically, a scroll past the content's end is pulled back to the bottom edge and a
            // scroll inside the content needs no shift. Content shorter than the view, or a
            // negative scroll, shifts by the whole scaled scroll.
            float translateY;
            if(!(viewHeight >= contentHeight) && scaledScrollY >= 0) {
               if(scaledScrollY + viewHeight > contentHeight) {
                  translateY = scaledScrollY + viewHeight - contentHeight;
               } else {
                  translateY = 0.0F;
               }
            } else {
               translateY = scaledScrollY;
            }

            this.matrix.postTranslate(bounds.left + translateX, bounds.top + translateY);
            // Drops the most recent saved canvas state when there is one, so the translation and
            // clip below start from the state before that save.
            if(canvas.getSaveCount() > 1) {
               canvas.restore();
            }

            // Zooming out shrinks the snapshot and leaves bands around it. These bands are filled
            // in white where the page continues beyond the old frame, and in the accent color
            // above the first page top or below the last page bottom, before the drawing is
            // clipped to the snapshot area.
            if(this.getOffsetY() < this.baseZoomFactor) {
               canvas.translate(bounds.left + translateX, bounds.top + translateY);
               // Where the scaled frame's top-left corner lands relative to the pivot.
               float pageLeft = this.pivotX - this.pivotX * scale;
               float pageTop = this.pivotY - this.pivotY * scale;
               float pageWidth = viewWidth * scale;
               float areaLeft = -translateX;
               float areaTop = -translateY;
               float areaRight = viewWidth - translateX;
               float areaBottom = viewHeight - translateY;
               float baseTextWidth = UnitConverter.modelToPixel((this.layoutEngine.getWidth() - this.layoutEngine.getSideMargin() * 2.0F) * this.baseZoomFactor);
               float textLeft;
               // When the text column was narrower than the view, it was centred, so its left edge
               // is half the leftover width; otherwise it starts one side margin in.
               if(viewWidth > baseTextWidth) {
                  pageWidth = UnitConverter.modelToPixel((this.layoutEngine.getWidth() - this.layoutEngine.getSideMargin() * 2.0F) * this.getOffsetY());
                  textLeft = (viewWidth - baseTextWidth) / 2.0F;
               } else {
                  textLeft = UnitConverter.modelToPixel(this.layoutEngine.getSideMargin() * this.baseZoomFactor);
               }

               float textRight = textLeft + baseTextWidth;
               if(this.scrollX0 <= textLeft) {
                  pageLeft += (textLeft - this.scrollX0) * scale;
               }

               if(this.paint == null) {
                  this.paint = new Paint();
               }

               // The shared paint's color and style are saved and restored, since drawBitmap below
               // uses the same paint.
               int oldColor = this.paint.getColor();
               Paint.Style oldStyle = this.paint.getStyle();
               this.paint.setStyle(Paint.Style.FILL);
               float firstPageTop = UnitConverter.modelToPixel((firstPage.getOffsetTop() + this.layoutEngine.getTopMargin()) * this.baseZoomFactor);
               // If the old frame started below the first page top, white page continues above it;
               // otherwise the accent backdrop shows down to where the first page begins.
               if(this.scrollY0 > firstPageTop) {
                  this.paint.setColor(Color.WHITE);
                  canvas.drawRect(pageLeft, areaTop, pageLeft + pageWidth, pageTop, this.paint);
               } else {
                  this.paint.setColor(this.accentColor);
                  canvas.drawRect(areaLeft, areaTop, areaRight, areaTop + (firstPageTop - this.scrollY0) * scale, this.paint);
               }

               ViewNode lastPage = this.layoutEngine.getPage(this.layoutEngine.getPageCount() - 1);
               float lastPageTop = lastPage.getOffsetTop();
               float lastPageBottom = UnitConverter.modelToPixel((lastPage.getBoxHeight() + lastPageTop + this.layoutEngine.getTopMargin()) * this.baseZoomFactor);
               // The same choice at the bottom, measured against the last page's bottom edge.
               if(this.scrollY0 + viewHeight < lastPageBottom) {
                  this.paint.setColor(Color.WHITE);
                  canvas.drawRect(pageLeft, pageTop + viewHeight * scale, pageLeft + pageWidth, areaBottom, this.paint);
               } else {
                  this.paint.setColor(this.accentColor);
                  canvas.drawRect(areaLeft, areaBottom - (this.scrollY0 + viewHeight - lastPageBottom) * scale, areaRight, areaBottom, this.paint);
               }

               // Side strips are white only between the first page top and the last page bottom,
               // so the backdrop stays visible above and below the pages.
               if(this.scrollX0 > textLeft) {
                  float stripTop = this.scrollY0 < firstPageTop?areaTop + (firstPageTop - this.scrollY0) * scale:areaTop;
                  float stripBottom = this.scrollY0 + viewHeight > lastPageBottom?areaBottom - (this.scrollY0 + viewHeight - lastPageBottom) * scale:areaBottom;
                  this.paint.setColor(Color.WHITE);
                  canvas.drawRect(areaLeft, stripTop, pageLeft, stripBottom, this.paint);
               } else {
                  this.paint.setColor(this.accentColor);
                  canvas.drawRect(areaLeft, areaTop, pageLeft, areaBottom, this.paint);
               }

               if(this.scrollX0 + viewWidth < textRight) {
                  float stripTop = this.scrollY0 < firstPageTop?areaTop + (firstPageTop - this.scrollY0) * scale:areaTop;
                  float stripBottom = this.scrollY0 + viewHeight > lastPageBottom?areaBottom - (this.scrollY0 + viewHeight - lastPageBottom) * scale:areaBottom;
                  this.paint.setColor(Color.WHITE);
                  canvas.drawRect(pageLeft + pageWidth, stripTop, areaRight, stripBottom, this.paint);
               } else {
                  this.paint.setColor(this.accentColor);
                  canvas.drawRect(pageLeft + pageWidth, areaTop, areaRight, areaBottom, this.paint);
               }

               this.paint.setColor(oldColor);
               this.paint.setStyle(oldStyle);
               canvas.translate(-(bounds.left + translateX), -(bounds.top + translateY));
               // Limits the bitmap to the scaled frame area, leaving the fills drawn outside it
               // intact.
               float clipLeft = pageLeft + (bounds.left + translateX);
               float clipTop = bounds.top + translateY + pageTop;
               canvas.clipRect(clipLeft, clipTop, viewWidth * scale + clipLeft, viewHeight * scale + clipTop);
            }

            canvas.drawBitmap(this.frontBitmap, this.matrix, this.paint);
            return true;
         }
      }
   }

   /**
    * Any state change clears the keyboard-scroll flag. Entering state 1 with a reduced rendering
    * mode schedules a repaint; coming to rest (0) repaints in full at once.
    */
   @Override
   public void onScrollStateChanged(int state) {
      if(this.userScrolling) {
         this.userScrolling = false;
      }

      if(state != 0 && state == 1 && this.renderingMode != 0) {
         this.scheduleRepaint();
      }

      // A scroll that comes to rest (a page action's too) leaves draft drawing.
      if(state == 0 && this.renderingMode != 0) {
         this.renderingMode = 0;
         this.onLayoutChanged();
      }

      // Stored after the checks above; onScrollChanged uses state 2 together with all marks shown
      // to choose mode 1.
      this.scrollState = state;
   }

   @Override
   public void setPosition(int position) {
   }

   /**
    * Returns the page number of the node at index when it is a PageNode, formatting the number on
    * first use while it is still -1; other nodes give 0.
    */
   @Override
   public int getFlags(int index) {
      ViewNode node = this.getRootPage().getNodeAt(index);
      int pageNumber = 0;
      if(node != null && node instanceof PageNode) {
         PageNode page = (PageNode)node;
         if(page.getPageNumber() == -1) {
            page.formatPageNumber(true);
         }

         pageNumber = page.getPageNumber();
      }

      return pageNumber;
   }

   @Override
   public int getOffset(int index) {
      return 0;
   }

   @Override
   public int getCount(int index) {
      return 0;
   }

   @Override
   public boolean onCheckIsTextEditor() {
      return false;
   }

   /**
    * Double-buffered draw: either the pinch snapshot is shown, or the content is drawn under the
    * read lock into backBitmap and copied to the screen, after which the buffers swap.
    */
   @Override
   public void onDraw(Canvas canvas) {
      if(this.layoutEngine != null && !this.isReadOnly()) {
         if(!this.drawPinchPreview(canvas)) {
            canvas.getClipBounds(this.currentRect);

            try {
               this.getDocument3().readLock();
               super.onDraw(canvas);
               boolean partialRedraw;
               // A partial redraw is tried only when the previous and current clips overlap
               // without either one containing the other.
               if(this.lastDrawnRect != null && !this.lastDrawnRect.contains(this.currentRect) && !this.currentRect.contains(this.lastDrawnRect)) {
                  this.tempRect.set(this.lastDrawnRect);
                  this.tempRect.intersect(this.currentRect);
                  this.clipRegion.set(this.currentRect);
                  // currentRect XOR its overlap with the last frame leaves the part of the clip
                  // that the last frame did not cover.
                  this.clipRegion.op(this.tempRect, Region.Op.XOR);
                  // A complex region consists of more than one rectangle; only a single exposed
                  // rectangle is redrawn partially.
                  partialRedraw = !this.clipRegion.isComplex();
                  if(partialRedraw) {
                     // reuse the previous frame and repaint only the newly exposed area
                     Rect exposed = this.clipRegion.getBounds();
                     if(exposed.left > 0) {
                        // Widens the exposed area by 20 px to the left, clamped at 0.
                        exposed.left = Math.max(exposed.left - 20, 0);
                     }

                     // The back canvas is shifted so clip coordinates land at the bitmap origin.
                     // The old frame is copied in at its own offset, and then only the exposed
                     // part is painted over it.
                     this.backCanvas.translate(-this.currentRect.left, -this.currentRect.top);
                     this.backCanvas.drawBitmap(this.frontBitmap, this.lastDrawnRect.left, this.lastDrawnRect.top, this.bitmapPaint);
                     this.backCanvas.clipRect(exposed);
                     this.drawContent(this.backCanvas);
                     this.backCanvas.translate(this.currentRect.left, this.currentRect.top);
                     canvas.drawBitmap(this.backBitmap, this.currentRect.left, this.currentRect.top, this.bitmapPaint);
                  }
               } else {
                  partialRedraw = false;
               }

               if(!partialRedraw) {
                  this.backCanvas.translate(-this.currentRect.left, -this.currentRect.top);
                  // REPLACE discards any clip left on this canvas from an earlier partial pass, so
                  // the whole current clip is painted.
                  this.backCanvas.clipRect(this.currentRect, Region.Op.REPLACE);
                  this.drawContent(this.backCanvas);
                  this.backCanvas.translate(this.currentRect.left, this.currentRect.top);
                  canvas.drawBitmap(this.backBitmap, this.currentRect.left, this.currentRect.top, this.bitmapPaint);
               }
            } finally {
               this.getDocument3().readUnlock();
            }

            // Swap after the lock is released: the buffer just shown becomes frontBitmap, the
            // source for the next partial redraw and for the pinch snapshot.
            Bitmap bitmap = this.backBitmap;
            this.backBitmap = this.frontBitmap;
            this.frontBitmap = bitmap;
            Canvas bufferCanvas = this.backCanvas;
            this.backCanvas = this.frontCanvas;
            this.frontCanvas = bufferCanvas;
            this.lastDrawnRect = this.currentRect;
         }
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Marks the scroll as keyboard-driven so onScrollChanged keeps the rendering mode.
      this.userScrolling = true;
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Measures as the larger of the zoomed layout size and the screen size, so the container can
      // scroll over larger content and the view never shrinks below the screen.
      try {
         this.getDocument3().readLock();
         int width = this.screenWidth;
         int height = this.screenHeight;
         if(this.layoutEngine != null) {
            int contentWidth = (int)UnitConverter.modelToPixel(this.layoutEngine.getWidth() * this.zoomFactor);
            width = Math.max(contentWidth, this.screenWidth);
            int contentHeight = (int)UnitConverter.modelToPixel(this.layoutEngine.getHeight() * this.zoomFactor);
            height = Math.max(contentHeight, this.screenHeight);
         }

         this.setMeasuredDimension(width, height);
      } finally {
         this.getDocument3().readUnlock();
      }

   }

   @Override
   public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      // Chooses the rendering mode from the vertical distance of this scroll step, unless the step
      // came from key presses or follows a zoom. Example: a step from 400 to 550 is 150 px and
      // selects mode 2. A 20 px step returns to 0 unless a pinch is active, or all marks are shown
      // during scroll state 2.
      if(!this.skipScrollHandling) {
         int distance = Math.abs(top - oldTop);
         if(!this.userScrolling) {
            if(distance > 200) {
               this.renderingMode = 3;
            } else if(distance > 100) {
               this.renderingMode = 2;
            } else if(this.showAllMarks && this.scrollState == 2 || distance > 30) {
               this.renderingMode = 1;
            } else if(!this.zoomRenderingMode) {
               this.renderingMode = 0;
            }
         }
      } else {
         this.skipScrollHandling = false;
      }

      // Page tracking and the toast run for every scroll step, skipped ones included.
      this.scrollToY(top);
      this.showPageToast();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The gesture handler is created on the first touch and gets the event first. When it does
      // not consume the event, moves and ups go to the touch controller, and other actions keep
      // the superclass result.
      boolean handled = super.onTouchEvent(event);
      if(this.gestureHelper == null) {
         this.gestureHelper = new GestureHandler(this.getContext(), this.touchHandler);
      }

      if(!this.gestureHelper.onTouchEvent(event)) {
         if(event.getAction() == MotionEvent.ACTION_MOVE) {
            handled = this.touchHandler.handleTouch(event);
         } else if(event.getAction() == MotionEvent.ACTION_UP) {
            handled = this.touchHandler.handleUp(event);
         }
      } else {
         handled = true;
      }

      return handled;
   }

   @Override
   public PageSectionLayout getRootPage() {
      return this.layoutEngine;
   }

   @Override
   public WriteDocument getDocument3() {
      return this.document;
   }

   public int getContentWidth() {
      // Unzoomed layout width in pixels, or 0 before a layout exists; update() divides by it.
      return this.layoutEngine != null?Math.round(UnitConverter.modelToPixel(this.layoutEngine.getWidth())):0;
   }

   public void setAllMarksVisible(boolean visible) {
      // Requests a redraw only when the flag changes and a layout exists; the redraw happens later
      // and sees the new flag stored below.
      if(this.showAllMarks != visible) {
         if(this.layoutEngine != null) {
            this.onLayoutChanged();
         }

         this.showAllMarks = visible;
      }

   }

   public void setBackgroundImage(Drawable drawable) {
      Drawable background;
      if(drawable == null) {
         // Null selects a default two-color vertical gradient; the drawable is set on the
         // container view, not on this view.
         int[] colors = new int[]{-2169621, -5787203};
         background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
      } else {
         background = drawable;
      }

      this.getWriteActivity().getContainerView().setBackgroundDrawable(background);
   }

   public void setCaret(CaretBlinker caret) {
      this.caret = caret;
   }

   public void setCaretPosition(int position) {
      WriteDocument document = this.getDocument3();
      // Collapses the selection to a caret at position, in the story the selection is currently
      // in.
      TextRange range = new TextRange(document.getSelection().getPosition().getStoryIndex(), position, Affinity.DEFAULT, position, Affinity.DEFAULT);
      document.getSelection().setRange(range, true);
   }

   public void setDisplayMode(int displayMode) {
      // Modes 1 and 2 set fixed solid colors on both this view and the container; any other mode
      // restores the default gradient background.
      this.displayMode = displayMode;
      if(displayMode == 1) {
         this.setBackgroundColor(-4344416);
         this.getWriteActivity().getContainerView().setBackgroundColor(-4344416);
      } else if(displayMode == 2) {
         this.setBackgroundColor(-15132650);
         this.getWriteActivity().getContainerView().setBackgroundColor(-15132650);
      } else {
         this.setBackgroundImage(null);
      }

   }

   public void setExcludeFloatingObjectToRange(boolean exclude) {
      this.excludeFloatingObjects = exclude;
   }

   public void setFlowView(boolean flowView) {
      this.flowView = flowView;
      // Horizontal scrolling of the container is enabled only in flow view.
      this.getWriteActivity().getContainerView().setHorizontalScrollBarEnabled(flowView);
   }

   public void setHighlightColor(int color) {
      this.highlightColor = color;
   }

   public void setPicturePlaceholdersVisible(boolean visible) {
      // Same pattern as setAllMarksVisible: a redraw is requested only on a change while a layout
      // exists.
      if(this.showPicturePlaceholders != visible) {
         if(this.layoutEngine != null) {
            this.onLayoutChanged();
         }

         this.showPicturePlaceholders = visible;
      }

   }

   public void setPinchTimeMillis(long millis) {
      this.pinchTimeMillis = millis;
   }

   public void setReformatting(boolean reformatting) {
      this.reformatting = reformatting;
   }

   public void setRendringMode(int mode) {
      this.renderingMode = mode;
   }

   public void setScreenSize(int width, int height) {
      // Replaces both frame buffers with new ARGB_8888 bitmaps of the given size after recycling
      // the old ones. At 4 bytes per pixel, 720 by 1280 costs about 3.7 MB each. lastDrawnRect is
      // cleared because the buffers no longer hold a frame, and an existing layout is told to
      // update.
      if(this.frontBitmap != null) {
         this.frontBitmap.recycle();
      }

      if(this.backBitmap != null) {
         this.backBitmap.recycle();
      }

      if(this.currentRect == null) {
         this.currentRect = new Rect();
      }

      this.screenWidth = width;
      this.screenHeight = height;
      this.lastDrawnRect = null;
      this.frontBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      this.backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      this.frontCanvas = new Canvas(this.frontBitmap);
      this.backCanvas = new Canvas(this.backBitmap);
      if(this.layoutEngine != null) {
         this.layoutEngine.onUpdate();
      }

   }

   public void setShowBookmarks(boolean show) {
      // Same pattern as setAllMarksVisible.
      if(this.showBookmarks != show) {
         if(this.layoutEngine != null) {
            this.onLayoutChanged();
         }

         this.showBookmarks = show;
      }

   }

   public void setSmartZoom(boolean smartZoom) {
      this.smartZoom = smartZoom;
   }

   public void setViewChangeListener(CursorRefreshListener listener) {
      this.viewChangeListener = listener;
   }

   public void setZoomFactor(float zoom, boolean finished, ActionParams params) {
      // true applies the final zoom and false handles a pinch in progress. Both paths set the
      // zoom, update the layout and scroll the container so the focus point stays put, using scale
      // = zoom / baseZoomFactor.
      if(finished) {
         this.renderingMode = 0;
         this.zoomRenderingMode = false;
         // The scrollTo below triggers onScrollChanged; this flag keeps that call from selecting a
         // fast-scroll rendering mode.
         this.skipScrollHandling = true;
         if(this.layoutEngine != null) {
            this.zoomFactor = zoom;
            this.layoutEngine.onUpdate();
            this.setHighlight(false);
            // Without a preceding pinch, the base is the fit-width zoom and the scroll origin is
            // taken now.
            if(this.baseZoomFactor == 0.0F) {
               this.baseZoomFactor = ZoomFitAction.computeFitWidthZoom(this.getWriteActivity());
               this.scrollX0 = this.getWriteActivity().getContainerView().getScrollX();
               this.scrollY0 = this.getWriteActivity().getContainerView().getScrollY();
            }

            float scale = this.zoomFactor / this.baseZoomFactor;
            // Without pinch data the display center becomes the pivot; with it, the focus stored
            // at the start of the pinch is kept.
            if(!params.containsKey("write.action.zoom.pinch_info")) {
               this.pivotX = this.getWriteActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
               this.pivotY = this.getWriteActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
            }

            int scrollX = this.scaleOffset(this.scrollX0, this.pivotX, scale);
            int scrollY = this.scaleOffset(this.scrollY0, this.pivotY, scale);
            this.getWriteActivity().getContainerView().scrollTo(scrollX, scrollY);
            // Forces a full redraw, since the old frame was drawn at another zoom.
            this.lastDrawnRect = null;
            this.onLayoutChanged();
         }
      } else {
         // First call of a pinch: it remembers the current zoom as the base, the gesture focus as
         // the pivot and the current scroll as the origin, and later calls of the same pinch reuse
         // them.
         if(!this.zoomRenderingMode) {
            if(this.matrix == null) {
               this.matrix = new Matrix();
            }

            if(this.paint == null) {
               this.paint = new Paint();
            }

            this.baseZoomFactor = this.getOffsetY();
            ScaleGestureDetector detector = (ScaleGestureDetector)params.get("write.action.zoom.pinch_info");
            // Without a detector the method returns before zoomRenderingMode is set, so the next
            // call starts over.
            if(detector == null) {
               return;
            }

            this.pivotX = detector.getFocusX();
            this.pivotY = detector.getFocusY();
            this.scrollX0 = this.getWriteActivity().getContainerView().getScrollX();
            this.scrollY0 = this.getWriteActivity().getContainerView().getScrollY();
         }

         // From now on, onDraw shows the scaled snapshot through drawPinchPreview until it times
         // out or the zoom finishes.
         this.zoomRenderingMode = true;
         if(this.layoutEngine != null) {
            this.zoomFactor = zoom;
            this.layoutEngine.onUpdate();
            this.setHighlight(false);
            float scale = zoom / this.baseZoomFactor;
            int scrollX = this.scaleOffset(this.scrollX0, this.pivotX, scale);
            int scrollY = this.scaleOffset(this.scrollY0, this.pivotY, scale);
            this.getWriteActivity().getContainerView().scrollTo(scrollX, scrollY);
            this.onLayoutChanged();
         }
      }

   }

   public void setZoomRenderingMode(boolean zoomRenderingMode) {
      this.zoomRenderingMode = zoomRenderingMode;
   }

   @Override
   public float getOffsetY() {
      return this.zoomFactor;
   }

   public void onLayoutPrepare() {
   }

   @Override
   public void refresh() {
   }

   @Override
   public void update() {
      // Sets the initial zoom once. A new file may use the activity's specified zoom; otherwise
      // the zoom is the screen width over the layout width, e.g. 720 / 960 = 0.75. With no layout
      // width the zoom stays 0, and the next call tries again.
      if(this.zoomFactor == 0.0F) {
         WriteActivity activity = this.getWriteActivity();
         DocumentContext documentContext = activity.getDocumentContext();
         Float specifiedZoom = null;
         if(documentContext != null && documentContext.isNewFile()) {
            specifiedZoom = activity.getSpecifyZoomFactor();
         }

         if(specifiedZoom != null) {
            this.zoomFactor = specifiedZoom.floatValue();
         } else if(this.getContentWidth() != 0) {
            this.zoomFactor = (float)this.screenWidth / this.getContentWidth();
         }

      }
   }

   public void releaseLayout() {
      // Stops scroll callbacks and the repaint timer, then releases the layout and the caret; with
      // the layout nulled, onDraw and the hit tests do nothing afterwards.
      this.getWriteActivity().getContainerView().removeOnScrollChangedListener(this);
      this.scrollTimer.cancel();
      if(this.layoutEngine != null) {
         this.layoutEngine.release();
         this.layoutEngine = null;
      }

      if(this.caret != null) {
         this.caret.dispose();
         this.caret = null;
      }

   }

   @Override
   public void onLayoutChanged() {
      // Full invalidate, posted when called off the UI thread and ignored while reformatting.
      if(!this.isReadOnly()) {
         if(this.uiThread == Thread.currentThread()) {
            this.invalidate();
         } else {
            this.postInvalidate();
         }
      }

   }

   @Override
   public CursorRefreshListener getCursor() {
      return this.viewChangeListener;
   }

   @Override
   public float getDensity() {
      // Screen density from the display metrics, for example 2.0 on a 320 dpi screen.
      return getResources().getDisplayMetrics().density;
   }

   /** Lays the document out for the new view. */
   public void initializeView() {
      this.rebuildLayout();
   }

   public WriteDocument getDocument() {
      return this.getDocument3();
   }
}
