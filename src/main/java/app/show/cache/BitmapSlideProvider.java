/*
 * Supplies slide drawables for the slide views from a shared bitmap storage, and renders missing
 * slides in the background. getDrawable looks a slide up by its id and, on a miss, asks the async
 * cache to load it. RenderLoader renders through renderSlide, and RenderResultCallback hands the
 * result to RenderResultTask on the UI thread, which stores it and notifies listeners. Slide
 * counts arrive through value-change events applied by SlideStateTask, while shape-change events
 * refresh, mark slides dirty or prefetch them. Slide models loaded for rendering are tracked and
 * unloaded once they fall outside the prefetch window.
 */
package app.show.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import app.async.AsyncDataProvider;
import app.async.DataCallback;
import app.async.DataLoader;
import app.render.SlideRenderer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.BitmapStorage;
import com.tf.thinkdroid.show.ConfigurationTask;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowCore;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import tfm.document.ShowDocumentSession;
import tfm.event2.ShapeChangeEvent;
import tfm.event2.ShapeChangeListener;
import tfm.event2.ValueChangeEvent;
import tfm.event2.ValueChangeListener;
import tfm.shapes.MemoryMonitor;
import tfm.shapes.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class BitmapSlideProvider extends SlideProvider implements
        Refreshable, ShapeChangeListener, ValueChangeListener {

    protected final ShowActivity activity;
    protected final AsyncDataProvider cache;
    protected Drawable placeholder;
    protected int prefetchRange;
    protected ShowDocumentSession document;
    protected BitmapStorage bitmapStorage;
    protected boolean singleMode;
    /**
     * True while the core's session is active; then getSlideCount uses slideCount instead of
     * asking the session.
     */
    protected boolean attached;
    /**
     * Number of slides known so far while attached; each type 3 value change sets it to slideIndex
     * + 1.
     */
    protected int slideCount;
    /**
     * Index last passed to the storage's setRange; -1 before the first preload, so the first call
     * always goes through.
     */
    protected int lastPreloaded;

    /**
     * Slide models this provider loaded for rendering, kept so pruneSlides can unload them later.
     */
    private List pendingSlides;

    public BitmapSlideProvider(ShowActivity activity, int prefetchRange, Drawable placeholder) {

        this.activity = activity;
        this.placeholder = placeholder;

        this.slideCount = 0;
        this.prefetchRange = prefetchRange;

        this.lastPreloaded = -1;
        this.singleMode = false;

        this.bitmapStorage = activity.getBitmapStorage();

        attach(activity.getCore());

        this.cache = createCache();
        this.pendingSlides = new ArrayList();

        // Register this object so that it gets refreshed
        MemoryMonitor.getInstance().addListener(this);
    }

    /**
     * Unloads tracked slides farther than the prefetch distance from skip and drops entries that
     * are already unloaded. With prefetchRange -1 the distance is 4: for skip at index 10, slides
     * 6 to 14 stay loaded.
     */
    private void pruneSlides(SlideBase skip) {
        try {
            ShowDoc doc = document.getDocument();
            int skipIndex = doc.getSlideIndex(skip);
            int size = pendingSlides.size();

            int i = 0;
            int prefetch = prefetchRange == -1 ? 4 : prefetchRange;
            // The loop runs size times but reads position i, which only advances when an entry is
            // kept, because remove shifts the later entries down.
            for (int j = 0; j < size; ++j) {
                SlideBase slide = (SlideBase) pendingSlides.get(i);
                if (!slide.isUnloaded()) {
                    int index = doc.getSlideIndex(slide);
                    if ((index < skipIndex - prefetch) || (skipIndex + prefetch < index)) {
                        slide.unload(true);
                        pendingSlides.remove(i);
                    } else {
                        ++i;
                    }
                } else {
                    pendingSlides.remove(i);
                }

            }
        } catch (Exception e) {
            // A failure while pruning is printed and ignored, so rendering still goes on.
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getDrawable(int index) {
        return getDrawable(index, true);
    }

    @Override
    public Drawable getDrawable(int index, boolean wait) {
        Drawable result = null;
        // Indexes outside 0..count-1 get the placeholder; when the count is -1, every index is out
        // of range.
        if (index >= 0 && index < getSlideCount()) {
            int key = getDocument().getSlideId(index);
            result = bitmapStorage.getDrawable(key);
            if (result == null) {
                // Without wait, a miss only returns the placeholder and starts no load.
                if (wait) {
                    cache.request(key);
                }
            }

        }
        return result != null ? result : placeholder;
    }

    /**
     * Draws the slide into the storage bitmap for its load id and wraps it at the screen density.
     * Returns null when no bitmap is available or drawing fails, and hands the bitmap back in that
     * case.
     */
    protected Drawable renderSlide(SlideBase slide) {
        Bitmap bitmap = bitmapStorage.obtainBitmap(slide.getLoadId());
        Drawable drawable = null;
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            float scale = getScale();
            canvas.scale(scale, scale);

            SlideRenderer renderer = new SlideRenderer(activity);

            try {
                // Prune before loading, so slides far from this one are unloaded first; this slide
                // is then tracked for later pruning.
                pruneSlides(slide);
                if (slide.isUnloaded()) {
                    slide.load();
                    pendingSlides.add(slide);
                }

                if (renderer.render(canvas, slide)) {
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    int dpi = metrics.densityDpi;

                    drawable = new BitmapDrawable(bitmap);
                    ((BitmapDrawable) drawable).setTargetDensity(dpi);
                    // Bounds use the storage's slide size rather than the bitmap's own size.
                    drawable.setBounds(0, 0, getSlideWidth(), getSlideHeight());
                } else {
                    // A false render result releases the bitmap and leaves the result null.
                    ConfigurationTask.releaseBitmap(slide.getLoadId(), bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                drawable = null;
                ConfigurationTask.releaseBitmap(slide.getLoadId(), bitmap);
            }
        }
        return drawable;
    }

    @Override
    public void refresh() {
        // Called through MemoryMonitor; re-centres the storage range, with a range of 5, on the
        // slide the cache is working on.
        int key = cache.getCurrentKey();

        try {
            int index = getDocument().indexOfSlide(key);
            // A key no longer in the document leaves the range unchanged.
            if (index != -1) {
                preloadRange(index, 5);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected void preloadRange(int index, int range) {
        // Range -1 disables preloading; a repeat of the last index is skipped, so the storage is
        // not re-ranged for the same slide.
        if (range != -1 && lastPreloaded != index) {
            activity.getBitmapStorage().setRange(index, range);
            lastPreloaded = index;
        }
    }

    /**
     * A missing core or an existing but inactive session leaves the provider detached.
     */
    protected void attach(ShowCore c) {
        // An active session, or no session at all, keeps the provider attached; only an attached
        // provider registers for value changes.
        attached = c != null;

        if (c != null) {
            ShowDocumentSession session = c.getSession();
            if (session != null) {
                if (!session.isActive()) {
                    attached = false;
                }
            }
        }

        if (attached) {
            c.addValueChangeListener(this);
        }
    }

    @Override
    public void onShapeChanged(ShapeChangeEvent event) {
        // For every event type handled here, the sub type carries the slide index.
        int slideIndex = event.getSubType();

        // Type 1 notifies a full refresh, type 2 drops the slide's stored drawable first, and type
        // 6 starts a background load of that slide.
        switch (event.getType()) {
            case 1:
                onRefresh(slideIndex);
                break;

            case 2:
                onSlideDirty(slideIndex);
                break;

            case 6:
                prefetchSlide(slideIndex);
                break;

            case 9:
                if (event.getInfo().getKind() != 8) {
                }
                break;
        }
    }

    @Override
    public void onValueChanged(ValueChangeEvent event) {
        // Both values must be Integer; the new value becomes the event type and the plain value
        // the slide index, as SlideStateTask reads them.
        int newValue = ((Integer) event.getNewValue()).intValue();
        int value = ((Integer) event.getValue()).intValue();

        // Apply the change on the UI thread
        activity.runOnUiThread(new SlideStateTask(this, newValue, value));
    }

    protected AsyncDataProvider createCache() {
        // The loader and the callback both hold this provider, so results come back through its
        // storage and listeners.
        DataLoader loader = new RenderLoader(this);
        DataCallback callback = new RenderResultCallback(this);
        return new AsyncDataProvider(loader, callback, 19);
    }

    public void prefetchSlide(int index) {
        // The loader still skips the render unless the slide is visible or already stored.
        final int key = getDocument().getSlideId(index);
        cache.request(key);
    }

    protected void notifyDrawableChanged(int type, int index) {
        // Calls each listener in registration order on the caller's thread; index -1 marks changes
        // not tied to one slide.
        DrawableChangeEvent event = new DrawableChangeEvent(this, type, index);
        for (Object object : getListeners()) {
            ((DrawableChangeListener) object).drawableChanged(event);
        }
    }

    protected ShowDocumentSession getDocument() {
        // Fetches the session from the core on first use and keeps it; a null session is fetched
        // again on the next call.
        if (document == null) {
            document = activity.getCore().getSession();
        }
        return document;
    }

    protected void onRefresh(int type) {
        refresh(2);
    }

    protected int getSlideCount() {
        // Returns slideCount while attached, otherwise the session's count, or -1 when there is no
        // session.
        int count = -1;
        if (attached) {
            count = slideCount;
        } else {
            ShowDocumentSession session = getDocument();
            if (session != null) {
                count = session.getSlideCount();
            }
        }
        return count;
    }

    protected void onSlideDirty(int index) {
        int key = getDocument().getSlideId(index);
        // Removing the stored drawable makes the next getDrawable miss and request a fresh render.
        bitmapStorage.removeDrawable(key);

        refresh(2);
    }

    @Override
    public void releaseDrawables() {
    }

    protected void refresh(int type) {
        notifyDrawableChanged(type, -1);
    }

    @Override
    public int getCount() {
        int count = 0;
        ShowDocumentSession session = getDocument();

        // Single mode counts slides, otherwise pages; the count is 0 when there is no session.
        if (singleMode) {
            if (session != null) {
                count = session.getSlideCount();
            }
        } else {
            if (session != null) {
                count = session.getPageCount();
            }
        }

        return count;
    }

    /**
     * Treats the slide as visible when the view reports -1 for either end; otherwise it checks fv
     * <= slideIndex <= lv, so with slides 3 to 5 visible, index 6 is not visible.
     */
    boolean isSlideVisible(int slideIndex) {
        DrawableSlidesView dsv = (DrawableSlidesView) activity
                .findViewById(R.id.show_ui_slidesview);
        int fv = dsv.getFirstVisibleIndex();
        int lv = dsv.getLastVisibleIndex();
        boolean visible = true;
        if (fv != -1 && lv != -1) {
            visible = fv <= slideIndex && slideIndex <= lv;
        }
        return visible;
    }

    @Override
    public int getSlideHeight() {
        // Size and scale all come from the storage for the same kind, so rendered bitmaps and
        // their bounds agree.
        return this.bitmapStorage.getHeight((byte) 2);
    }

    @Override
    public int getSlideWidth() {
        return this.bitmapStorage.getWidth((byte) 2);
    }

    @Override
    public float getScale() {
        return this.bitmapStorage.getScale((byte) 2);
    }

}
