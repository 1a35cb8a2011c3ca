package com.tf.thinkdroid.show;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import tfm.document.ShowDocumentSession;

/**
 * The bitmaps slides are drawn into: a few of the size of the slide screen (type 1) shared by the
 * slide views, and the thumbnails (type 2) kept by slide id for the slides near the one shown.
 */
public class BitmapStorage {

    /** The configuration of every slide bitmap. */
    public static final Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public static final byte SLIDE = 1;

    public static final byte THUMBNAIL = 2;

    /** How many slide-sized bitmaps the slide views share. */
    private static final int SLIDE_BITMAPS = 3;

    /** The width of a thumbnail, in dips. */
    private static final float THUMBNAIL_WIDTH_DP = 120f;

    private final ShowCore core;

    private final ArrayList slideBitmaps = new ArrayList();

    private final Map thumbnails = new HashMap();

    public BitmapStorage(ShowCore core) {
        this.core = core;
    }

    private ShowDocumentSession session() {
        return core != null ? core.getSession() : null;
    }

    private Dimension slidePixels() {
        ShowDocumentSession session = session();
        if (session == null) {
            return new Dimension(Math.round(DensityUtil.scale(720f)), Math.round(DensityUtil.scale(540f)));
        }
        return session.getSlideSize(1f);
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** The scale of the bitmaps of the type against the slide's size in pixels. */
    public float getScale(byte type) {
        Dimension slide = slidePixels();
        if (slide.width <= 0 || slide.height <= 0) {
            return 1f;
        }
        DisplayMetrics m = metrics();
        if (type == THUMBNAIL) {
            return THUMBNAIL_WIDTH_DP * m.density / slide.width;
        }
        int screen = Math.max(m.widthPixels, m.heightPixels);
        float fit = Math.min(screen / (float) slide.width, screen / (float) slide.height);
        return Math.min(1f, fit);
    }

    public int getWidth(byte type) {
        return Math.max(1, Math.round(slidePixels().width * getScale(type)));
    }

    public int getHeight(byte type) {
        return Math.max(1, Math.round(slidePixels().height * getScale(type)));
    }

    // the slide views' bitmaps

    public int getCount() {
        return SLIDE_BITMAPS;
    }

    /** The slide-sized bitmap of the index, made on first use. */
    public synchronized Bitmap getBitmap(int index) {
        while (slideBitmaps.size() <= index) {
            slideBitmaps.add(null);
        }
        Bitmap bitmap = (Bitmap) slideBitmaps.get(index);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(getWidth(SLIDE), getHeight(SLIDE), config);
            slideBitmaps.set(index, bitmap);
        }
        return bitmap;
    }

    // the thumbnails

    public synchronized Drawable getDrawable(int slideId) {
        return (Drawable) thumbnails.get(Integer.valueOf(slideId));
    }

    public synchronized void putDrawable(int slideId, Drawable drawable) {
        Drawable old = (Drawable) thumbnails.put(Integer.valueOf(slideId), drawable);
        if (old != null && old != drawable) {
            ConfigurationTask.releaseDrawable(slideId, old);
        }
    }

    public synchronized void removeDrawable(int slideId) {
        Drawable old = (Drawable) thumbnails.remove(Integer.valueOf(slideId));
        if (old != null) {
            ConfigurationTask.releaseDrawable(slideId, old);
        }
    }

    /**
     * A thumbnail-sized bitmap to draw the slide of the id into: the one of its thumbnail, when it
     * has one, else a free one; null when there is no memory for it.
     */
    public synchronized Bitmap obtainBitmap(int slideId) {
        Drawable current = (Drawable) thumbnails.get(Integer.valueOf(slideId));
        if (current instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                thumbnails.remove(Integer.valueOf(slideId));
                bitmap.eraseColor(android.graphics.Color.WHITE);
                return bitmap;
            }
        }
        return ConfigurationTask.createBitmap(slideId, getWidth(THUMBNAIL), getHeight(THUMBNAIL), config);
    }

    /** Keeps only the thumbnails of the slides within range of the index. */
    public synchronized void setRange(int index, int range) {
        ShowDocumentSession session = session();
        if (session == null || range < 0) {
            return;
        }
        for (Iterator it = thumbnails.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            int slideIndex = session.getSlideIndex(((Integer) entry.getKey()).intValue());
            if (slideIndex < index - range || slideIndex > index + range) {
                ConfigurationTask.releaseDrawable(((Integer) entry.getKey()).intValue(), (Drawable) entry.getValue());
                it.remove();
            }
        }
    }

    /** Frees every bitmap. */
    public synchronized void release() {
        for (int i = 0; i < slideBitmaps.size(); i++) {
            Bitmap bitmap = (Bitmap) slideBitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        slideBitmaps.clear();
        for (Iterator it = thumbnails.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            ConfigurationTask.releaseDrawable(((Integer) entry.getKey()).intValue(), (Drawable) entry.getValue());
        }
        thumbnails.clear();
    }
}
