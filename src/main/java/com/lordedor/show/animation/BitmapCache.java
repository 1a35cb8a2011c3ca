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

/**
 * Static cache of ShapeAnimation entries keyed by Long id, plus an id list and a current index;
 * every public method locks the class.
 */
public final class BitmapCache
{
  private static final HashMap entries = new HashMap();
  private static Vector ids = new Vector();
  private static Point screenSize;
  /**
   * Holds the default 0, not -1, until clear or setCurrentIndex runs, because the constructor is
   * never called here.
   */
  private static int currentIndex;
  
  private BitmapCache()
  {
    currentIndex = -1;
  }
  
  /**
   * Returns null when the memory check fails or allocation throws; an OutOfMemoryError releases
   * the whole cache without retrying.
   */
  public static synchronized Bitmap createBitmap(int paramInt1, int paramInt2, Bitmap.Config paramConfig)
  {
    Bitmap localBitmap = null;
    // The estimate assumes 4 bytes per pixel whatever the config: 800x600 asks for 1,920,000
    // bytes.
    if (!hasMemoryFor(paramInt1 * paramInt2 * 4))
    {
      localBitmap = null;
    }
    else
    {
      try
      {
        // A null config falls back to ARGB_4444.
        localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, paramConfig == null ? Bitmap.Config.ARGB_4444 : paramConfig);
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        releaseCache();
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
    return localBitmap;
  }
  
  public static synchronized BitmapDrawable createCachedDrawable(Long paramLong, int paramInt1, int paramInt2, Bitmap.Config paramConfig)
  {
    BitmapDrawable localBitmapDrawable1 = null;
    // Only called with the class lock held, from this synchronized method.
    Bitmap localBitmap = createBitmapOrRecycle(paramInt1, paramInt2, paramConfig);
    if (localBitmap != null)
    {
      HashMap localHashMap1 = entries;
      ShapeAnimation localShapeAnimation1 = (ShapeAnimation)localHashMap1.get(paramLong);
      if (localShapeAnimation1 == null)
      {
        localShapeAnimation1 = new ShapeAnimation();
        HashMap localHashMap2 = entries;
        localHashMap2.put(paramLong, localShapeAnimation1);
      }
      Resources localResources = Resources.getSystem();
      BitmapDrawable localBitmapDrawable2 = new BitmapDrawable(localResources, localBitmap);
      // Any previous drawable on the entry is replaced without being recycled.
      localShapeAnimation1.setDrawable(localBitmapDrawable2);
      localBitmapDrawable1 = localBitmapDrawable2;
    }
    return localBitmapDrawable1;
  }
  
  public static synchronized ShapeAnimation getEntry(Long paramLong)
  {
    // Returns the stored entry itself, so changes to it affect the cache.
    return (ShapeAnimation)entries.get(paramLong);
  }
  
  public static synchronized void clear()
  {
    ids.clear();
    currentIndex = -1;
    // screenSize is kept; every cached bitmap is recycled.
    releaseCache();
  }
  
  public static synchronized void setCurrentIndex(int paramInt)
  {
    currentIndex = paramInt;
  }
  
  public static synchronized void addId(long paramLong)
  {
    ids.add(Long.valueOf(paramLong));
  }
  
  public static synchronized void setScreenSize(Point paramPoint)
  {
    screenSize = paramPoint;
  }
  
  public static synchronized void setBounds(Long paramLong, RectF paramRectF)
  {
    HashMap localHashMap1 = entries;
    ShapeAnimation localShapeAnimation1 = (ShapeAnimation)localHashMap1.get(paramLong);
    if (localShapeAnimation1 == null)
    {
      localShapeAnimation1 = new ShapeAnimation();
      HashMap localHashMap2 = entries;
      localHashMap2.put(paramLong, localShapeAnimation1);
    }
    localShapeAnimation1.setBounds(paramRectF);
  }
  
  public static synchronized void setDrawable(Long paramLong, BitmapDrawable paramBitmapDrawable)
  {
    HashMap localHashMap1 = entries;
    ShapeAnimation localShapeAnimation1 = (ShapeAnimation)localHashMap1.get(paramLong);
    if (localShapeAnimation1 == null)
    {
      localShapeAnimation1 = new ShapeAnimation();
      HashMap localHashMap2 = entries;
      localHashMap2.put(paramLong, localShapeAnimation1);
    }
    localShapeAnimation1.setDrawable(paramBitmapDrawable);
  }
  
  private static void recycleAll(HashMap paramHashMap)
  {
    boolean bool = paramHashMap.isEmpty();
    if (!bool)
    {
      Iterator localIterator = paramHashMap.values().iterator();
      for (;;)
      {
        boolean bool1 = localIterator.hasNext();
        if (!bool1) {
          break;
        }
        ShapeAnimation localShapeAnimation = (ShapeAnimation)localIterator.next();
        // reset recycles each bitmap before the map is emptied, so dropped entries free their
        // pixels at once.
        localShapeAnimation.reset();
      }
      paramHashMap.clear();
    }
  }
  
  public static synchronized int getCurrentIndex()
  {
    return currentIndex;
  }
  
  // On OutOfMemoryError the cache is released and the allocation retried once
  private static Bitmap createBitmapOrRecycle(int paramInt1, int paramInt2, Bitmap.Config paramConfig)
  {
    // If the retry also runs out of memory, that error propagates to the caller.
    Bitmap localBitmap = null;
    if (!hasMemoryFor(paramInt1 * paramInt2 * 4))
    {
      localBitmap = null;
    }
    else
    {
      try
      {
        if (paramConfig == null) {
          paramConfig = Bitmap.Config.ARGB_4444;
        }
        localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, paramConfig);
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        releaseCache();
        localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, paramConfig);
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
    return localBitmap;
  }
  
  public static synchronized Bitmap getBitmap(Long paramLong)
  {
    HashMap localHashMap1 = entries;
    ShapeAnimation localShapeAnimation1 = (ShapeAnimation)localHashMap1.get(paramLong);
    Bitmap localBitmap;
    if (localShapeAnimation1 == null)
    {
      localBitmap = null;
      return localBitmap;
    }
    // Null when the entry has no BitmapDrawable; the bitmap returned may be recycled by a later
    // remove or clear.
    Drawable localDrawable = localShapeAnimation1.getDrawable();
    boolean bool = localDrawable instanceof BitmapDrawable;
    if (bool)
    {
      BitmapDrawable localBitmapDrawable1 = (BitmapDrawable)localDrawable;
      localBitmap = localBitmapDrawable1.getBitmap();
    }
    else
    {
      localBitmap = null;
    }
    return localBitmap;
  }
  
  public static synchronized boolean containsId(long paramLong)
  {
    Vector localVector = ids;
    Long localLong = Long.valueOf(paramLong);
    // Linear search; addId allows duplicates.
    return localVector.contains(localLong);
  }
  
  public static synchronized RectF getBounds(Long paramLong)
  {
    RectF localRectF1 = null;
    HashMap localHashMap1 = entries;
    ShapeAnimation localShapeAnimation = (ShapeAnimation)localHashMap1.get(paramLong);
    if (localShapeAnimation == null) {
      localRectF1 = null;
    } else {
      localRectF1 = localShapeAnimation.getBounds();
    }
    return localRectF1;
  }
  
  private static void releaseCache()
  {
    HashMap localHashMap = entries;
    recycleAll(localHashMap);
    System.gc();
  }
  
  // Requires a reserve of at least 4 MB or a tenth of the maximum heap
  private static boolean hasMemoryFor(long paramLong)
  {
    // Example: with a 64 MB maximum heap the tenth, 6,710,886 bytes, exceeds 4 MB; 40 MB allocated
    // plus 1,920,000 requested plus that reserve is 50,573,926, below 67,108,864, so it returns
    // true.
    long l1 = MemoryUtils.getAllocatedMemory();
    long l2 = l1 + paramLong;
    double d1 = Runtime.getRuntime().maxMemory();
    double d2 = 0.1D;
    double d3 = d1 * d2;
    double d4 = 4194304.0D;
    long l3 = l2 + (long)Math.max(d4, d3);
    long l4 = Runtime.getRuntime().maxMemory();
    return l3 < l4;
  }
  
  public static synchronized Matrix getMatrix(Long paramLong)
  {
    HashMap localHashMap1 = entries;
    ShapeAnimation localShapeAnimation = (ShapeAnimation)localHashMap1.get(paramLong);
    Matrix localMatrix;
    if (localShapeAnimation == null)
    {
      localMatrix = null;
      return localMatrix;
    }
    // May create the entry's matrix lazily from its bounds.
    localMatrix = localShapeAnimation.getMatrix();
    return localMatrix;
  }
  
  public static synchronized void remove(Long paramLong)
  {
    HashMap localHashMap1 = entries;
    ShapeAnimation localShapeAnimation = (ShapeAnimation)localHashMap1.get(paramLong);
    // An unknown id is a no-op; a known one has its bitmap recycled before removal.
    if (localShapeAnimation != null)
    {
      localShapeAnimation.reset();
      HashMap localHashMap2 = entries;
      localHashMap2.remove(paramLong);
    }
  }
  
  protected void finalize()
    throws Throwable
  {
    super.finalize();
    // Clears the shared static map without recycling its bitmaps.
    if (entries != null) {
      entries.clear();
    }
  }
}
