/*
 * Shows a list with one image per slide of the activity's document session, each drawn at the
 * view's width when its row is bound, and keeps at most six drawn images keyed by slide id in a
 * cache that recycles what it drops. attach must come before the list binds any row, since every
 * session lookup goes through the activity given there and yields nothing until then. A tapped row
 * becomes selectedIndex and is passed on to the callback; setSelectedIndex and setPositioning
 * scroll to it, refresh drops the cache and rebinds, and release only drops the cache.
 */
package com.tf.thinkdroid.show.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.BitmapStorage;
import com.tf.thinkdroid.show.ShowActivity;

import app.show.refresh.ThumbnailRenderer;
import tfm.document.ShowDocumentSession;

/**
 * The reading view: every slide, as wide as the view, one under the other. A slide is drawn when
 * it comes into view; the drawn slides near the one seen are kept.
 */
public class FlowSlideView extends ListView {

    /** How many drawn slides are kept. */
    private static final int KEPT = 6;

    /**
     * With no sizeOf override each entry counts as one, so KEPT is a count of images; keys are
     * slide ids, so an image follows its slide when slides are reordered.
     */
    private final LruCache images = new LruCache(KEPT) {
        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            Bitmap bitmap = (Bitmap) oldValue;
            // Only evictions recycle (going over KEPT, or evictAll from refresh and release); a
            // value replaced by put or removed is left alone.
            if (evicted && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    };

    private ShowActivity activity;

    private FlowModeCallback callback;

    private int selectedIndex;

    private final BaseAdapter slides = new BaseAdapter() {
        @Override
        public int getCount() {
            ShowDocumentSession session = session();
            return session != null ? session.getSlideCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            ShowDocumentSession session = session();
            return session != null ? session.getSlide(position) : null;
        }

        @Override
        public long getItemId(int position) {
            ShowDocumentSession session = session();
            // With no session the position doubles as the id.
            return session != null ? session.getSlideId(position) : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row handed back by the list is reused when it is an ImageView; every row is bound
            // again from slideImage, which draws the slide on this call when it is not kept.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(slideImage(position));
            image.setContentDescription("slide " + (position + 1));
            return image;
        }
    };

    public FlowSlideView(Context context) {
        super(context);
        init();
    }

    public FlowSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the callback, so getSelectedIndex already gives the tapped slide
                // while onSlideSelected runs.
                selectedIndex = position;
                if (callback != null) {
                    callback.onSlideSelected(position);
                }
            }
        });
    }

    /** Binds the view to the activity's document. */
    void attach(ShowActivity activity, FlowModeCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The adapter is set only once; later attaches ask the list to rebind its rows rather than
        // setting the adapter again.
        if (getAdapter() == null) {
            setAdapter(slides);
        } else {
            slides.notifyDataSetChanged();
        }
    }

    private ShowDocumentSession session() {
        return activity != null && activity.getCore() != null ? activity.getCore().getSession() : null;
    }

    /** The drawn slide of the index, drawn now when it is not kept. */
    Bitmap slideImage(int position) {
        ShowDocumentSession session = session();
        if (session == null) {
            return null;
        }
        int id = session.getSlideId(position);
        Bitmap image = (Bitmap) images.get(Integer.valueOf(id));
        // A kept image that was recycled elsewhere is drawn again and put back under the same id.
        if (image == null || image.isRecycled()) {
            SlideBase slide = session.getSlide(position);
            // Before the first layout getWidth() is 0, so the screen width is used; an image drawn
            // then stays at that width until it is evicted or refresh runs.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            image = ThumbnailRenderer.createThumbnail(getContext(), slide, width, 1, BitmapStorage.config);
            if (image != null) {
                images.put(Integer.valueOf(id), image);
            }
        }
        return image;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Scrolls to the slide of the index. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setSelection(index);
    }

    /** Scrolls back to the slide last selected. */
    public void setPositioning() {
        setSelection(selectedIndex);
    }

    /** Draws every slide again. */
    public void refresh() {
        // Evicting first recycles every kept image, so the rebind draws each visible slide anew at
        // the current width.
        images.evictAll();
        slides.notifyDataSetChanged();
    }

    /** Frees the drawn slides. */
    public void release() {
        images.evictAll();
    }
}
