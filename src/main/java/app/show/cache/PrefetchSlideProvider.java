/*
 * Supplies slide drawables for the slide views from its own async cache, rendering each slide into
 * a fresh bitmap at a fixed scale. getDrawable returns the cached drawable or the placeholder and
 * queues a load. PrefetchLoader renders through renderSlide and preloadRange, and
 * PrefetchResultCallback posts PrefetchResultTask to the handler to store the result and notify
 * listeners. Value changes are posted as SlideEventTask to the same handler and handled in
 * handleMessage, which detaches, grows the slide count or recomputes the slide size. Cached
 * drawables outside the preload window are evicted and released.
 */
package app.show.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;

import app.async.AsyncDataProvider;
import app.async.DataCallback;
import app.async.DataLoader;
import app.render.SlideRenderer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.ConfigurationTask;
import com.tf.thinkdroid.show.ShowCore;
import tfm.document.ShowDocumentSession;
import tfm.event2.ShapeChangeEvent;
import tfm.event2.ShapeChangeListener;
import tfm.event2.ValueChangeEvent;
import tfm.event2.ValueChangeListener;
import tfm.shapes.MemoryMonitor;
import tfm.shapes.Refreshable;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PrefetchSlideProvider extends SlideProvider implements Refreshable, ShapeChangeListener,
        ValueChangeListener {

    protected final ShowCore core;
    protected final Context context;
    protected final AsyncDataProvider cache;
    /**
     * Bound to the looper of the thread that builds the provider; both render results and value
     * events are posted here.
     */
    protected final Handler handler = new Handler();
    protected Drawable placeholder;
    /**
     * mode chooses how getDrawable queues a miss and which range refresh preloads; mode 4 enqueues
     * and also requests the next slide.
     */
    protected int mode, prefetchRange;
    protected final float scale;
    protected boolean singleMode;
    protected boolean attached;
    /**
     * slideWidth and slideHeight are the session's slide size at scale, kept by updateSize;
     * lastPosition is the last index preloadRange acted on, -1 before the first.
     */
    protected int slideWidth, slideHeight, slideCount, lastPosition;

    /**
     * Slide models loaded for rendering, kept so pruneSlides can unload them later.
     */
    private List pendingSlides;

    public PrefetchSlideProvider(Context context, ShowCore core, int mode, float scale,
            int prefetchRange, Drawable placeholder) {
        this.context = context;
        this.core = core;
        this.mode = mode;
        this.scale = scale;
        this.prefetchRange = prefetchRange;
        this.placeholder = placeholder;

        this.slideWidth = 0;
        this.slideHeight = 0;
        this.slideCount = 0;
        this.lastPosition = -1;
        this.singleMode = false;

        this.pendingSlides = new ArrayList();

        // attach and updateSize run before the cache exists; updateSize may notify listeners,
        // which needs only the listener list.
        attach(core);
        updateSize();

        cache = createCache();

        // Register this object so that it gets refreshed
        MemoryMonitor.getInstance().addListener(this);
    }

    /**
     * Runs on the handler thread. Event 4 detaches and stops listening, so counts come from the
     * session again. Event 3 means slides up to slideIndex are known: 7 gives a count of 8, and
     * that slide is notified. Event 2 recomputes the slide size.
     */
    void handleMessage(int oldValue, int eventType, int slideIndex) {
        switch (eventType) {
            case 4:
                attached = false;
                core.removeValueChangeListener(this);
                break;

            case 3:
                slideCount = slideIndex + 1;
                notifyDrawableChanged(1, slideIndex);
                break;

            case 2:
                updateSize();
                break;
        }
    }

    /**
     * Unloads tracked slides more than prefetchRange positions from skip (4 when it is -1) and
     * drops entries that are already unloaded.
     */
    private void pruneSlides(SlideBase skip) {
        try {
            ShowDoc doc = getDocument().getDocument();
            int skipIndex = doc.getSlideIndex(skip);
            int size = pendingSlides.size();

            int i = 0;
            int prefetch = prefetchRange == -1 ? 4 : prefetchRange;
            // Position i only advances when an entry is kept, because remove shifts the later
            // entries down.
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
        // Indexes outside 0..count-1, or any index when the count is -1, get the placeholder.
        if (index >= 0 && index < getSlideCount()) {
            int key = getDocument().getSlideId(index);
            result = (Drawable) cache.getResult(key);

            // In mode 4 a miss is enqueued with 0; in other modes it is requested. A hit, or a
            // call without wait, returns at once.
            if (result == null && wait) {
                if (mode == 4) {
                    cache.enqueue(0, key);
                } else {
                    cache.request(key);
                }
            }

            // In mode 4 outside single mode, the following slide is requested too if it is not
            // cached; a getSlideId of -1 past the end stops this.
            if (mode == 4 && !singleMode) {
                // Request the next slide preemptively
                int next = getDocument().getSlideId(index + 1);
                if (next != -1 && cache.getResult(next) == null) {
                    cache.request(next);
                }
            }
        }
        return result != null ? result : placeholder;
    }

    /**
     * Loads the slide model and tracks it for pruning, then draws it into a new RGB_565 bitmap of
     * width by height scaled by scale. A render exception is printed, and the bitmap is still
     * wrapped and returned; the result is null only when no bitmap could be created.
     */
    protected Drawable renderSlide(SlideBase slide, int width, int height) {
        pruneSlides(slide);
        if (slide.isUnloaded()) {
            slide.load();
            pendingSlides.add(slide);
        }

        Bitmap bitmap = ConfigurationTask.createBitmap(slide.getLoadId(), width, height, Bitmap.Config.RGB_565);
        Drawable drawable = null;
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);

            SlideRenderer renderer = new SlideRenderer(context);

            try {
                renderer.render(canvas, slide);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int dpi = metrics.densityDpi;

            drawable = new BitmapDrawable(bitmap);
            ((BitmapDrawable) drawable).setTargetDensity(dpi);
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    @Override
    public void refresh() {
        // Called through MemoryMonitor. Mode 2 keeps 5 slides on each side of the cache's current
        // slide, and mode 4 passes -1, so nothing is evicted. Any other mode passes 0 and keeps
        // only that slide.
        int key = cache.getCurrentKey();

        try {
            int range = 0;
            switch (mode) {
                case 2:
                    range = 5;
                    break;
                case 4:
                    range = -1;
                    break;
            }

            int index = getDocument().indexOfSlide(key);
            if (index != -1) {
                preloadRange(index, range);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Evicts every cached drawable whose key lies outside the window around index, then releases
     * it. With index 2, range 5 and 20 slides, positions 0 to 7 are kept, because min and max are
     * clamped to the slide list.
     */
    protected void preloadRange(int index, int range) {
        // Skipped for range -1, or when the window was last built for this same index.
        if (range != -1 && lastPosition != index) {
            int min = index - range < 0 ? 0 : index - range;
            int max = index + range < getSlideCount() ? (index + range) : (getSlideCount() - 1);

            Vector keys = new Vector();
            for (int i = min; i <= max; i++) {
                int key = getDocument().getSlideId(i);
                if (key != -1) {
                    keys.add(Integer.valueOf(key));
                }
            }

            // Release the drawables outside of the range
            Iterator it = cache.keysNotIn(keys).iterator();
            while (it.hasNext()) {
                int key = ((Integer) it.next()).intValue();
                Drawable result = (Drawable) cache.removeResult(key);

                // The drawable is removed from the cache before it is released, so getDrawable can
                // no longer return it.
                ConfigurationTask.releaseDrawable(key, result);
            }
            lastPosition = index;
        }
    }

    protected void attach(ShowCore c) {
        // attached starts true, and only an existing but inactive session turns it off; an
        // attached provider registers for value changes.
        attached = true;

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
        int slideIndex = event.getSubType();

        // Type 1 notifies a full refresh, type 2 evicts the slide's drawable first, and type 6
        // requests a render of that slide.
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
        // All three values must be Integer; they are posted so that handleMessage runs on the
        // handler thread.
        int oldValue = ((Integer) event.getOldValue()).intValue();
        int newValue = ((Integer) event.getNewValue()).intValue();
        int value = ((Integer) event.getValue()).intValue();

        handler.post(new SlideEventTask(this, oldValue, newValue, value));
    }

    protected AsyncDataProvider createCache() {
        // The loader and the callback both hold this provider, so renders use its size and results
        // land in its cache.
        DataLoader loader = new PrefetchLoader(this);
        DataCallback callback = new PrefetchResultCallback(this);
        return new AsyncDataProvider(loader, callback, 19);
    }

    public void prefetchSlide(int index) {
        final int key = getDocument().getSlideId(index);
        cache.request(key);
    }

    protected void notifyDrawableChanged(int type, int index) {
        DrawableChangeEvent event = new DrawableChangeEvent(this, type, index);
        for (Object object : getListeners()) {
            ((DrawableChangeListener) object).drawableChanged(event);
        }
    }

    protected ShowDocumentSession getDocument() {
        // Reads the session from the core on every call, so it follows session changes and may
        // return null.
        return core.getSession();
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
        // Removing and releasing the slide's drawable makes the next getDrawable miss and load it
        // again; a full refresh is then notified.
        int key = getDocument().getSlideId(index);
        Drawable d = (Drawable) cache.removeResult(key);
        ConfigurationTask.releaseDrawable(key, d);

        refresh(2);
    }

    @Override
    public void releaseDrawables() {
        // Empties the cache and releases every drawable it held.
        Iterator it = cache.getResultKeys().iterator();
        while (it.hasNext()) {
            int key = ((Integer) it.next()).intValue();
            Drawable result = (Drawable) cache.removeResult(key);

            ConfigurationTask.releaseDrawable(key, result);
        }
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

    @Override
    public int getSlideHeight() {
        return slideHeight;
    }

    @Override
    public int getSlideWidth() {
        return slideWidth;
    }

    @Override
    public float getScale() {
        return scale;
    }

    /**
     * Compares the session's slide size at scale, truncated to int, with the stored size. Only a
     * change updates the size and notifies listeners with type 3; with no session the size stays
     * as it is.
     */
    private void updateSize() {
        ShowDocumentSession session = getDocument();
        if (session != null) {
            int width = slideWidth, height = slideHeight;

            Dimension size = session.getSlideSize(scale);

            if (((int) size.getWidth()) != width || ((int) size.getHeight()) != height) {
                slideWidth = (int) size.getWidth();
                slideHeight = (int) size.getHeight();

                refresh(3);
            }
        }
    }

}
