/*
 * Turns a shape's stored picture into Android bitmaps and drawables. It resolves the shape's
 * ImageStore and fetches a Drawable from ImageManager. Non-bitmap drawables are rendered into
 * bitmaps at most 800 px on a side, and the result is then recolored, adjusted, or given effects
 * or a reflection. Results are kept in four static HashMaps keyed by size and colors, by adjust
 * params, by PictureStyle or by PictureTransform, and most public entry points synchronize on the
 * class. On OutOfMemoryError the allocators recycle and empty all four caches, then retry once. A
 * CancelCheck polled after allocation aborts with CancelledException and recycles the partial
 * bitmap.
 */
package com.tf.thinkdroid.drawing.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.AdjustParams;
import com.tf.common.imageutil.CancelCheck;
import com.tf.common.imageutil.CancelledException;
import com.tf.common.imageutil.ImageAdjuster;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.ImageStore;
import com.tf.drawing.Shape;
import com.tf.drawing.util.ImageAdjustUtil;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import tfm.imagecache.ImageManager;
import tfm.imagecache.MetaFileDrawable;

public final class DrawingImageManager {

    /**
     * Created lazily in getShapeBitmap.
     */
    private static volatile HashMap shapeCache = null;
    /**
     * Holds adjusted bitmaps keyed by AdjustedBitmapKey (size plus adjust params);
     * getShapeDrawable and getCachedShapeBitmap both read and write it.
     */
    private static volatile HashMap drawableCache = null;
    /**
     * Keyed by the PictureStyle itself, so hits depend on PictureStyle's equals and hashCode; a
     * value may be null.
     */
    private static volatile HashMap effectCache = null;
    /**
     * Keyed by the PictureTransform itself, so hits depend on its equals and hashCode.
     */
    private static volatile HashMap reflectionCache = null;
    /**
     * getShapeBitmap passes this as the thumbnail flag, so when it is true recolored shape bitmaps
     * are shrunk to 56x56.
     */
    private static boolean fastMode = false;
    private static volatile ImageEffects imageEffects = null;


    /**
     * All members are static; no instances are made.
     */
    private DrawingImageManager() {
    }

    // keeps the longer side within 800 pixels, preserving the aspect ratio
    public static synchronized Bitmap createBitmapLimited(int totalWidth, int totalHeight, Bitmap.Config config, CancelCheck cancel) {
        // Example: 1600x900 is wider than 800, so the height becomes 900*800/1600 = 450 and the
        // width 800. A zero short side becomes 800. Equal sides that are zero, negative or above
        // 800 become 800x800, and anything already within the limit passes unchanged.
        if (totalWidth > totalHeight) {
            if (totalWidth > 800) {
                totalHeight = totalHeight == 0 ? 800 : (totalHeight * 800 / totalWidth);
                totalWidth = 800;
            }

        } else if (totalWidth < totalHeight) {
            if (totalHeight > 800) {
                totalWidth = totalWidth == 0 ? 800 : (totalWidth * 800 / totalHeight);
                totalHeight = 800;
            }
        } else {
            if (totalWidth <= 0 || totalWidth > 800) {
                totalWidth = 800;
                totalHeight = 800;
            }
        }
        return createBitmap(totalWidth, totalHeight, config, cancel);
    }

    public static synchronized Bitmap getShapeBitmap(int size, Shape shape, Color orgLineColor,
            Color newLineColor, CancelCheck cancel) {
        // The key is built from the size and the two colors only; the shape does not enter it.
        ShapeBitmapKey key = new ShapeBitmapKey(size, orgLineColor, newLineColor);

        synchronized (DrawingImageManager.class) {
            if (shapeCache == null) {
                shapeCache = new HashMap();
            }
        }

        Bitmap bitmap = (Bitmap) shapeCache.get(key);

        if (bitmap == null) {
            ImageStore model = getDrawingModel(shape);
            Drawable defaultDrawable = getDrawable(size, model, cancel);

            if (defaultDrawable != null) {
                Bitmap orgBitmap = null;
                boolean isBitmapDrawable = (defaultDrawable instanceof BitmapDrawable);
                if (isBitmapDrawable) {
                    orgBitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
                } else {
                    // Non-bitmap drawables are rendered at the size the store reports for this
                    // request when known, otherwise at 0x0, which createBitmapLimited turns into
                    // 800x800.
                    ImageSizeProbe isp = model != null ? model.getImageInfo(size) : null;
                    boolean hasPreferedSize = isp != null;
                    orgBitmap = renderDrawableToBitmap(defaultDrawable, cancel,
                        hasPreferedSize ? isp.getWidth() : 0,
                        hasPreferedSize ? isp.getHeight() : 0);
                }

                // Only recolored results are cached; if either color is null, bitmap stays null
                // and null is returned even though a bitmap was produced.
                if (orgBitmap != null && orgLineColor != null && newLineColor != null) {
                    bitmap = recolorBitmap(orgBitmap, orgLineColor.getRGB(),
                        newLineColor.getRGB(), fastMode, cancel);
                    shapeCache.put(key, bitmap);
                }

                // A bitmap rendered here is owned by this method and recycled after recoloring; a
                // BitmapDrawable's own bitmap is left alone since it came from the drawable
                // ImageManager returned.
                if (isBitmapDrawable == false) {
                    if (orgBitmap != null) {
                        orgBitmap.recycle();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Scales to a fixed 56x56 without filtering. On OutOfMemoryError all caches are recycled and
     * emptied and scaling is tried once more, and a second OutOfMemoryError propagates. Other
     * failures are logged and give null.
     */
    private static Bitmap createThumbnail(Bitmap bitmap) {
        Bitmap thumbnail = null;

        try {
            thumbnail = Bitmap.createScaledBitmap(bitmap, 56, 56, false);
        } catch (OutOfMemoryError ex) {
            clearCaches();
            thumbnail = Bitmap.createScaledBitmap(bitmap, 56, 56, false);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return thumbnail;
    }

    public static Bitmap recolorBitmap(Bitmap bitmap, int orgLineColorValue,
            int newLineColorValue, boolean isUsedInThumbnail, CancelCheck cancel) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The copy keeps the source's config; createBitmap substitutes ARGB_4444 when the source
        // reports none.
        Bitmap newBitmap = createBitmap(width, height, bitmap.getConfig(), cancel);

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // Every pixel goes through getPixel and setPixel, so cost grows with width times
                // height. Color.BLACK.getRGB() includes a full alpha byte, so only fully opaque
                // black matches.
                int color = bitmap.getPixel(x, y);

                // pixels of the reference color get newLineColorValue, all others orgLineColorValue
                if (color == Color.BLACK.getRGB()) {
                    color = newLineColorValue;
                } else {
                    color = orgLineColorValue;
                }

                newBitmap.setPixel(x, y, color);
            }
        }

        Bitmap result;

        // In thumbnail mode the full-size recolored copy is recycled once scaled; if scaling
        // failed, null is returned.
        if (isUsedInThumbnail) {
            result = createThumbnail(newBitmap);
            if (newBitmap != null) {
                newBitmap.recycle();
                newBitmap = null;
            }
        } else {
            result = newBitmap;
        }

        return result;
    }

    /**
     * Copies all pixels into one int array (1000x1000 needs 4,000,000 bytes), lets ImageAdjuster
     * change the array in place, then builds a new bitmap from it. The source bitmap is neither
     * changed nor recycled.
     */
    public static Bitmap adjustBitmap(Bitmap bitmap, AdjustParams params, CancelCheck cancel) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] prevPixels = new int[width * height];
        bitmap.getPixels(prevPixels, 0, width, 0, 0, width, height);
        ImageAdjuster.applyAdjustments(width, height, prevPixels, params, cancel);
        return createBitmapFromPixels(prevPixels, width, height, bitmap.getConfig(), cancel);
    }

    /**
     * Stages run in a fixed order: soft edges, inner shadow, glow. Each stage takes the previous
     * stage's output, or org when none ran, and that intermediate is recycled once the next stage
     * has produced its bitmap; org itself is never recycled. With no stage enabled, null is cached
     * under the style and recomputed on later calls.
     */
    public static synchronized Bitmap applyEffectImage(Bitmap org, PictureStyle style, CancelCheck cancel) {
        Bitmap result = null;
        HashMap effectImageMap = getEffectCache();

        if (effectImageMap != null) {
            result = (Bitmap) effectImageMap.get(style);
        }

        if (result == null) {
            // on failure the output of the last completed stage is returned
            try {
                ImageEffects imageEffects = getImageEffects();
                Bitmap bitmapResult1 = null;
                Bitmap bitmapResult2 = null;
                Bitmap bitmapResult3 = null;

                if (style.hasSoftEdges()) {
                    bitmapResult1 = imageEffects.getSoftEdgeImage(org, style.getSoftEdgeRadius());
                }
                result = bitmapResult1;

                if (style.hasInnerShadow()) {
                    bitmapResult2 = (bitmapResult1 == null)
                            ? imageEffects.getInnerShadowImage(org, style.getInnerShadowAngle(),
                                style.getInnerShadowBlur(), style.getInnerShadowDistance(), style.getInnerShadowColor())
                            : imageEffects.getInnerShadowImage(bitmapResult1, style.getInnerShadowAngle(),
                                style.getInnerShadowBlur(), style.getInnerShadowDistance(), style.getInnerShadowColor());

                    if (bitmapResult1 != null) {
                        bitmapResult1.recycle();
                        bitmapResult1 = null;
                    }
                } else {
                    // Without an inner shadow, the soft-edge result passes through unchanged and
                    // so must not be recycled.
                    bitmapResult2 = bitmapResult1;
                }
                result = bitmapResult2;

                if (style.hasGlow()) {
                    bitmapResult3 = (bitmapResult2 == null)
                            ? imageEffects.getGlowImage(org, style.getGlowColor(), style.getGlowRadius())
                            : imageEffects.getGlowImage(bitmapResult2, style.getGlowColor(), style.getGlowRadius());

                    if (bitmapResult2 != null) {
                        bitmapResult2.recycle();
                        bitmapResult2 = null;
                    }

                    result = bitmapResult3;
                }

                // The cached bitmap is the one returned, so the caller shares it with the cache
                // and it is recycled whenever clearCaches runs.
                effectImageMap.put(style, result);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return result;
    }

    public static synchronized Bitmap applyReflection(Bitmap bitmap, PictureTransform transform, CancelCheck cancel) {
        Bitmap result = null;
        HashMap reflectionImageMap = getReflectionCache();

        if (reflectionImageMap != null) {
            result = (Bitmap) reflectionImageMap.get(transform);
        }

        if (result == null) {
            try {
                // The reflection is rendered from the given bitmap, which is not recycled here.
                result = getImageEffects().getReflectionImage(bitmap,
                    transform.getDimmingLevel(),
                    transform.getRotationAngle(), transform.getPositionX(),
                    transform.getColorIndex(), transform.getCropTop(),
                    transform.getCropRight(), transform.getScaleX(), transform.getScaleY(),
                    transform.getSkewAngleX(), transform.getInsetLeft(),
                    transform.getInsetBottom(),
                    transform.getTiltAngle(), transform.getSpinAngle());

                // The CancelledException thrown here is caught just below, so a cancelled call
                // returns null rather than throwing, and nothing is cached.
                if (cancel != null && cancel.isCancelled()) {
                    if (result != null) {
                        result.recycle();
                        result = null;
                    }
                    throw new CancelledException();
                }

                reflectionImageMap.put(transform, result);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return result;
    }

    private static Bitmap drawableToBitmap(Drawable drawable, CancelCheck cancel) {
        // Drawables without an intrinsic size report -1 for both sides, which createBitmapLimited
        // maps to 800x800.
        return renderDrawableToBitmap(drawable, cancel, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Any failure, including cancellation during allocation, is logged and yields null. The bounds
     * are set to the possibly shrunk bitmap size, so the drawable is scaled to fit it.
     */
    private static Bitmap renderDrawableToBitmap(Drawable drawable, CancelCheck cancel, int width, int height) {
        Bitmap bitmap = null;

        try {
            bitmap = createBitmapLimited(width, height, Bitmap.Config.ARGB_8888, cancel);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
        } catch (Throwable t) {
            t.printStackTrace();
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        return bitmap;
    }

    public static Bitmap createEffectBitmap(ImageSizeProbe isp, AdjustParams adjust, CancelCheck cancel) {
        // The large ImageManager is asked with size -1 rather than a target size.
        Drawable drawable = ImageManager.getLarge().get(isp, -1, cancel);
        Bitmap orgBitmap = null;
        Bitmap effectedBitmap = null;

        try {
            if (drawable instanceof BitmapDrawable) {
                orgBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                orgBitmap = drawableToBitmap(drawable, cancel);
            }

            // the unadjusted bitmap is returned if adjusting fails
            effectedBitmap = orgBitmap;

            if (ImageAdjuster.isIdentity(adjust) == false) {
                effectedBitmap = adjustBitmap(orgBitmap, adjust, cancel);
            }

            // The original is recycled only when a separate adjusted copy exists and the source
            // drawable is a MetaFileDrawable.
            if (orgBitmap != null && orgBitmap != effectedBitmap) {
                if (drawable instanceof MetaFileDrawable) {
                    orgBitmap.recycle();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return effectedBitmap;
    }

    /**
     * A null config falls back to ARGB_4444. On OutOfMemoryError all caches are emptied and
     * creation is tried once more, and a second failure propagates. The finally block checks
     * cancellation even after a logged failure, throwing CancelledException to the caller.
     */
    private static Bitmap createBitmapFromPixels(int[] pixels, int width, int height,
            Bitmap.Config config, CancelCheck cancel) {
        Bitmap result = null;

        try {
            if(config == null) {
                config = Bitmap.Config.ARGB_4444;
            }

            result = Bitmap.createBitmap(pixels, width, height, config);
        } catch (OutOfMemoryError e) {
            clearCaches();
            result = Bitmap.createBitmap(pixels, width, height, config);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cancel != null && cancel.isCancelled()) {
                if (result != null) {
                    result.recycle();
                    result = null;
                }

                throw new CancelledException();
            }
        }

        return result;
    }

    public static Drawable getDrawable(int size, ImageStore model, CancelCheck cancel) {
        // The large ImageManager is used by default.
        return getDrawable(size, model, false, cancel);
    }

    public static Drawable getDrawable(int size, ImageStore model,
            boolean useDefaultImageManager, CancelCheck cancel) {
        // With a null store, a null probe is passed on to ImageManager.
        ImageSizeProbe isp = model != null ? model.getImageInfo(size) : null;

        if (useDefaultImageManager) {
            return ImageManager.getDefault().get(isp, size, cancel);
        } else {
            return ImageManager.getLarge().get(isp, size, cancel);
        }
    }

    public static synchronized Drawable getShapeDrawable(int size, Shape shape, CancelCheck cancel) {
        return getShapeDrawable(size, shape, false, cancel);
    }

    /**
     * Identity params return ImageManager's drawable unchanged. Otherwise the adjusted bitmap is
     * cached under size and params, and each call wraps it in a new BitmapDrawable with the system
     * resources.
     */
    public static synchronized Drawable getShapeDrawable(int size, Shape shape,
            boolean useDefaultImageManager, CancelCheck cancel) {
        Drawable result = getDrawable(size, getDrawingModel(shape),
            useDefaultImageManager, cancel);

        AdjustParams params = ImageAdjustUtil.getAdjustParams(shape);

        if (ImageAdjuster.isIdentity(params) == false) {
            try {
                AdjustedBitmapKey key = new AdjustedBitmapKey(size, params);
                HashMap bitmapBasedDrawableMap = getDrawableCache();
                Bitmap adjusted = (Bitmap) bitmapBasedDrawableMap.get(key);

                if (adjusted == null) {
                    if (result instanceof BitmapDrawable) {
                        adjusted = adjustBitmap(((BitmapDrawable) result).getBitmap(), params, cancel);
                    } else {
                        Bitmap orgBitmap = drawableToBitmap(result, cancel);
                        // The temporary rendered bitmap is recycled in finally, even when
                        // adjusting throws.
                        try {
                            adjusted = adjustBitmap(orgBitmap, params, cancel);
                        } finally {
                            if (orgBitmap != null) {
                                orgBitmap.recycle();
                                orgBitmap = null;
                            }
                        }
                    }

                    // The CancelledException is caught below, so a cancelled call returns the
                    // unadjusted drawable and caches nothing.
                    if (cancel != null && cancel.isCancelled()) {
                        if (adjusted != null) {
                            adjusted.recycle();
                            adjusted = null;
                        }
                        throw new CancelledException();
                    }

                    bitmapBasedDrawableMap.put(key, adjusted);
                }

                result = new BitmapDrawable(Resources.getSystem(), adjusted);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Follows shape, then container, then document, to the image store, returning null if any link
     * is missing; shape itself must not be null.
     */
    public static ImageStore getDrawingModel(Shape shape) {
        ImageStore model = null;
        DrawingContainer container = shape.getContainer();

        if (container != null) {
            DrawingDocument guide = container.getDocument();

            if (guide != null) {
                model = guide.getImageStore();
            }
        }

        return model;
    }

    /**
     * Only the default ImageManager cache is emptied; the four local caches keep their bitmaps.
     */
    public static synchronized void releaseResources() {
        ImageManager.getDefault().clear();
    }

    /**
     * Every value is treated as a Bitmap, and null values such as those applyEffectImage may store
     * are skipped. The map is emptied afterwards, so later lookups miss.
     */
    private static void recycleAll(HashMap map) {
        if (map != null) {
            if (map.isEmpty() == false) {
                Collection bitmapCollection = map.values();
                Iterator itr = bitmapCollection.iterator();

                while (itr.hasNext()) {
                    Bitmap elem = (Bitmap) itr.next();
                    if (elem != null) {
                        elem.recycle();
                    }
                }

                map.clear();
            }
        }
    }

    public static void setFastMode(boolean b) {
        fastMode = b;
    }

    /**
     * Also true when a null result was cached for the style, so true does not mean
     * applyEffectImage will return a bitmap.
     */
    public static synchronized boolean isEffectCached(PictureStyle p) {
        HashMap effectCache = getEffectCache();
        return (effectCache != null) ? effectCache.containsKey(p) : false;
    }

    public static synchronized boolean isReflectionCached(PictureTransform reflectionInfo) {
        HashMap reflectionCache = getReflectionCache();
        return (reflectionCache != null) ? reflectionCache.containsKey(reflectionInfo) : false;
    }

    /**
     * Same null-config, out-of-memory retry and cancellation handling as createBitmapFromPixels; a
     * negative size is logged and gives null.
     */
    private static Bitmap createBitmap(int width, int height, Bitmap.Config config, CancelCheck cancel) {
        Bitmap result = null;

        try {
            if (config == null) {
                config = Bitmap.Config.ARGB_4444;
            }

            result = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            clearCaches();
            result = Bitmap.createBitmap(width, height, config);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cancel != null && cancel.isCancelled()) {
                if (result != null) {
                    result.recycle();
                    result = null;
                }

                throw new CancelledException();
            }
        }

        return result;
    }


    /**
     * It shares the drawable cache and key scheme with getShapeDrawable. With
     * identity params, only bitmaps rendered from a MetaFileDrawable are cached. With other
     * params, only those rendered originals are recycled.
     */
    public static synchronized Bitmap getCachedShapeBitmap(int size, Shape shape, CancelCheck cancel) {
        AdjustParams adjust = ImageAdjustUtil.getAdjustParams(shape);
        AdjustedBitmapKey key = new AdjustedBitmapKey(size, adjust);
        HashMap bitmapBasedDrawableMap = getDrawableCache();
        Bitmap bmp = (Bitmap) bitmapBasedDrawableMap.get(key);

        if(bmp == null) {
            ImageStore model = getDrawingModel(shape);
            Drawable defaultDrawable = getDrawable(size, model, cancel);

            if (defaultDrawable != null) {
                if (defaultDrawable instanceof BitmapDrawable) {
                    bmp = ((BitmapDrawable) defaultDrawable).getBitmap();
                } else {
                    bmp = drawableToBitmap(defaultDrawable, cancel);
                }
            }

            if (ImageAdjuster.isIdentity(adjust) == false) {
                if (bmp != null) {
                    try {
                        // If adjusting throws, including on cancellation, the unadjusted bmp is
                        // returned and nothing is cached.
                        Bitmap adjustedBitmap = adjustBitmap(bmp, adjust, cancel);
                        bitmapBasedDrawableMap.put(key, adjustedBitmap);

                        if (defaultDrawable instanceof MetaFileDrawable) {
                            bmp.recycle();
                            bmp = null;
                        }

                        bmp = adjustedBitmap;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } else {
                if (defaultDrawable instanceof MetaFileDrawable) {
                    bitmapBasedDrawableMap.put(key, bmp);
                }
            }
        }

        return bmp;
    }

    /**
     * Empties the local caches first, recycling their bitmaps, then both ImageManager caches.
     */
    public static void clear() {
        CategoryLog.log(LogCategory.DRAWING, "DrawingImageManager.clear()");

        clearCaches();

        ImageManager.getLarge().clear();
        ImageManager.getDefault().clear();
    }

    public static boolean isFastMode() {
        return fastMode;
    }

    /**
     * Called only from the synchronized methods, as are the cache getters below, so one instance
     * is created.
     */
    private static ImageEffects getImageEffects() {
        if (imageEffects == null) {
            synchronized (DrawingImageManager.class) {
                imageEffects = new ImageEffects();
            }
        }

        return imageEffects;
    }

    private static HashMap getDrawableCache() {
        if (drawableCache == null) {
            synchronized (DrawingImageManager.class) {
                drawableCache = new HashMap();
            }
        }

        return drawableCache;
    }

    private static HashMap getReflectionCache() {
        if (reflectionCache == null) {
            synchronized (DrawingImageManager.class) {
                reflectionCache = new HashMap();
            }
        }

        return reflectionCache;
    }

    private static HashMap getEffectCache() {
        if (effectCache == null) {
            synchronized (DrawingImageManager.class) {
                effectCache = new HashMap();
            }
        }

        return effectCache;
    }

    /**
     * Runs from the out-of-memory paths as well as clear(), so any cached bitmap a caller still
     * holds can be recycled under it.
     */
    private static synchronized void clearCaches() {
        recycleAll(drawableCache);
        recycleAll(effectCache);
        recycleAll(reflectionCache);
        recycleAll(shapeCache);
    }
}
