/*
 * Keeps one process-wide, synchronized store of ShapeAnimation entries keyed by Long id, plus a
 * separate list of registered ids and a current index. Bitmaps are allocated only after a heap
 * check leaves room for the request plus a reserve. When allocation still runs out of memory,
 * every entry is reset, which recycles its bitmap, and the map is emptied. Setters create an entry
 * on first use, and lookups return null for an unknown id.
 */
package com.lordedor.show.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.MemoryUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class BitmapCache
{
  /**
   * releaseCache empties this map but leaves ids and currentIndex alone.
   */
  private static final HashMap entries = new HashMap();
  /**
   * Only clear empties this list of registered ids.
   */
  private static Vector ids = new Vector();
  private static Point screenSize;
  /**
   * -1 means no index is set; clear restores it.
   */
  private static int currentIndex;
  
  private BitmapCache()
  {
    currentIndex = -1;
  }
  
  public static synchronized Bitmap createBitmap(int width, int height, Bitmap.Config config)
  {
    Bitmap bitmap = null;
    // The check counts four bytes per pixel whatever the config, so an ARGB_4444 request is
    // counted at twice its real size.
    if (!hasMemoryFor(width * height * 4))
    {
      bitmap = null;
    }
    else
    {
      try
      {
        bitmap = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_4444 : config);
      }
      catch (OutOfMemoryError e)
      {
        // Every cached entry is freed, yet null is still returned; unlike createBitmapOrRecycle,
        // nothing is retried.
        releaseCache();
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
    }
    return bitmap;
  }
  
  public static synchronized BitmapDrawable createCachedDrawable(Long id, int width, int height, Bitmap.Config config)
  {
    BitmapDrawable result = null;
    // The bitmap is allocated before the entry lookup because a failed first attempt clears
    // entries, so the entry is found, or re-created, only afterwards.
    Bitmap bitmap = createBitmapOrRecycle(width, height, config);
    if (bitmap != null)
    {
      ShapeAnimation entry = (ShapeAnimation)entries.get(id);
      if (entry == null)
      {
        entry = new ShapeAnimation();
        entries.put(id, entry);
      }
      BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
      // Only the drawable is replaced; the entry's bounds and matrix stay.
      entry.setDrawable(drawable);
      result = drawable;
    }
    return result;
  }
  
  public static synchronized ShapeAnimation getEntry(Long id)
  {
    return (ShapeAnimation)entries.get(id);
  }
  
  public static synchronized void clear()
  {
    ids.clear();
    currentIndex = -1;
    releaseCache();
  }
  
  public static synchronized void setCurrentIndex(int index)
  {
    currentIndex = index;
  }
  
  public static synchronized void addId(long id)
  {
    ids.add(Long.valueOf(id));
  }
  
  public static synchronized void setScreenSize(Point size)
  {
    screenSize = size;
  }
  
  public static synchronized void setBounds(Long id, RectF bounds)
  {
    ShapeAnimation entry = (ShapeAnimation)entries.get(id);
    if (entry == null)
    {
      entry = new ShapeAnimation();
      entries.put(id, entry);
    }
    // ShapeAnimation.setBounds copies the four edges, so the caller may reuse its RectF.
    entry.setBounds(bounds);
  }
  
  public static synchronized void setDrawable(Long id, BitmapDrawable drawable)
  {
    ShapeAnimation entry = (ShapeAnimation)entries.get(id);
    if (entry == null)
    {
      entry = new ShapeAnimation();
      entries.put(id, entry);
    }
    entry.setDrawable(drawable);
  }
  
  private static void recycleAll(HashMap map)
  {
    if (!map.isEmpty())
    {
      Iterator iterator = map.values().iterator();
      for (;;)
      {
        if (!iterator.hasNext()) {
          break;
        }
        ShapeAnimation entry = (ShapeAnimation)iterator.next();
        // reset recycles the entry's bitmap when its drawable is a BitmapDrawable.
        entry.reset();
      }
      map.clear();
    }
  }
  
  public static synchronized int getCurrentIndex()
  {
    return currentIndex;
  }
  
  // On OutOfMemoryError the cache is released and the allocation retried once
  private static Bitmap createBitmapOrRecycle(int width, int height, Bitmap.Config config)
  {
    Bitmap bitmap = null;
    if (!hasMemoryFor(width * height * 4))
    {
      bitmap = null;
    }
    else
    {
      try
      {
        if (config == null) {
          config = Bitmap.Config.ARGB_4444;
        }
        bitmap = Bitmap.createBitmap(width, height, config);
      }
      catch (OutOfMemoryError e)
      {
        releaseCache();
        // This retry sits outside the try, so a second OutOfMemoryError reaches the caller.
        bitmap = Bitmap.createBitmap(width, height, config);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
    }
    return bitmap;
  }
  
  public static synchronized Bitmap getBitmap(Long id)
  {
    ShapeAnimation entry = (ShapeAnimation)entries.get(id);
    Bitmap bitmap;
    if (entry == null)
    {
      bitmap = null;
      return bitmap;
    }
    Drawable drawable = entry.getDrawable();
    // An entry with no drawable, or with a drawable of another type, gives null.
    if (drawable instanceof BitmapDrawable)
    {
      bitmap = ((BitmapDrawable)drawable).getBitmap();
    }
    else
    {
      bitmap = null;
    }
    return bitmap;
  }
  
  public static synchronized boolean containsId(long id)
  {
    return ids.contains(Long.valueOf(id));
  }
  
  public static synchronized RectF getBounds(Long id)
  {
    RectF bounds = null;
    ShapeAnimation entry = (ShapeAnimation)entries.get(id);
    if (entry == null) {
      bounds = null;
    } else {
      bounds = entry.getBounds();
    }
    return bounds;
  }
  
  private static void releaseCache()
  {
    recycleAll(entries);
    // A collection is requested after recycling so the freed pixel memory can be reclaimed before
    // the next attempt.
    System.gc();
  }
  
  // Requires a reserve of at least 4 MB or a tenth of the maximum heap
  private static boolean hasMemoryFor(long size)
  {
    long needed = MemoryUtils.getAllocatedMemory() + size;
    double maxMemory = Runtime.getRuntime().maxMemory();
    // Example: with a 67108864-byte heap the reserve is max(4194304, 6710886.4) = 6710886 bytes,
    // so a 1000x1000 request of 4000000 bytes passes only while fewer than 56397978 bytes are
    // already allocated.
    long neededWithReserve = needed + (long)Math.max(4194304.0D, maxMemory * 0.1D);
    return neededWithReserve < Runtime.getRuntime().maxMemory();
  }
  
  public static synchronized Matrix getMatrix(Long id)
  {
    ShapeAnimation entry = (ShapeAnimation)entries.get(id);
    if (entry == null)
    {
      return null;
    }
    // getMatrix builds the matrix from the bounds on first use, and gives null when neither the
    // matrix nor the bounds is set.
    return entry.getMatrix();
  }
  
  public static synchronized void remove(Long id)
  {
    ShapeAnimation entry = (ShapeAnimation)entries.get(id);
    if (entry != null)
    {
      // The bitmap is recycled before the entry is dropped, so a Bitmap obtained earlier from
      // getBitmap for this id can no longer be drawn.
      entry.reset();
      entries.remove(id);
    }
  }
  
  protected void finalize()
    throws Throwable
  {
    super.finalize();
    if (entries != null) {
      entries.clear();
    }
  }
}
