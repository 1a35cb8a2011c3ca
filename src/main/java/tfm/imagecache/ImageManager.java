/*
 * Decodes images described by an ImageSizeProbe into Drawables and keeps them in a per-instance
 * map keyed by the probe. get looks in the cache first; otherwise decode picks a path by the
 * probe's type: native drawables or a metafile bitmap through resolveDrawable, a two-pass sampled
 * BitmapFactory decode, or nothing. Before each decode, trimCache may empty the whole cache to
 * stay under maxCacheBytes. The native library state is static and shared by all instances, and
 * getDefault and getLarge hand out two shared instances with different limits.
 */
package tfm.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.BmpHeaderInputStream;
import com.tf.common.imageutil.CancelCheck;
import com.tf.common.imageutil.CancelledException;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.util.PlatformInfo;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import office.docio.RoBinary;

/**
 * Manages images.
 */
public class ImageManager {
	private static ImageManager defaultInstance;
	private static ImageManager largeInstance;
	private static boolean enabledByDefault = true;
	
	/** If native stuff is available, use them. */
	private static boolean directEnabled = true;
	
	private static final byte UNKNOWN = 0;
	private static final byte LOADED = 0x01;
	private static final byte ERROR = 0x10;
	
	/**
	 * Starts as UNKNOWN; setNativeLibLoaded moves it to LOADED or ERROR, and isNativeAvailable
	 * reads it.
	 */
	private static byte libraryState = UNKNOWN;
	
	private boolean preferDirect;

	private final Map cache;
	
	/** -1 means unlimited */
	private final int maxWidth;
	/** -1 means unlimited */
	private final int maxHeight;
	/** -1 means unlimited */
	private final int maxBitmapBytes;
	/** -1 means unlimited */
	private final int maxCacheBytes;

	
	/**
	 * Constructor
	 * @param cacheHintSize
	 * @param maxWidth -1 for unlimited
	 * @param maxHeight -1 for unlimited
	 * @param maxCacheBytes
	 */
	public ImageManager(int cacheHintSize, int maxWidth, int maxHeight, int maxCacheBytes) {
		int hintSize = cacheHintSize;
		this.cache = new HashMap(hintSize);
		
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.maxCacheBytes = maxCacheBytes;
		// Estimates a full-size bitmap at two bytes per pixel, so getLarge gets 2048 * 2 * 2048 =
		// 8,388,608 bytes. A non-positive limit on either side gives -1, meaning no estimate.
		if (maxWidth > 0 && maxHeight > 0) {
			int bytes = maxWidth * 2;
			bytes *= maxHeight;
			this.maxBitmapBytes = bytes;
		} else {
			this.maxBitmapBytes = -1;
		}
	}
	
	/**
	 * Counts height times row bytes for bitmap drawables; any other drawable counts as zero, so
	 * native drawables never add to the cache size.
	 */
	private static int estimateBytes(Drawable d) {
		int result = 0;
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bitmap = bd.getBitmap();
			result = bitmap.getHeight();
			result *= bitmap.getRowBytes();
		}
		return result;
	}
	
	
	/**
	 * Draws the metafile into an ARGB_4444 bitmap whose sides are capped at 400 separately, so
	 * 800x200 becomes 400x200. A failure while drawing recycles the partial bitmap and yields
	 * null, as does a metafile without a positive size.
	 */
	private Drawable renderMetaFile(ImageSizeProbe isp, int imageType) {
		Drawable result = null;
		RoBinary b = isp.getStream();
		
		if (b != null) {
			MetaFileDrawable mfd = new MetaFileDrawable(b);
			mfd.setMaxSize(maxWidth, maxHeight);
			int w = mfd.getIntrinsicWidth();
			int h = mfd.getIntrinsicHeight();
			Bitmap bitmap = null;
			if (w > 0 && h > 0) {
				int limitWidth = 400;
				int limitHeight = 400;
				w = Math.min(w, limitWidth);
				h = Math.min(h, limitHeight);
				try {
					bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(bitmap);
					mfd.setBounds(0, 0, w, h);
					mfd.draw(canvas);
				} catch (Throwable t) {
					t.printStackTrace();
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}
			
			if (bitmap != null) {
				result = new BitmapDrawable(Resources.getSystem(), bitmap);
			}
		}
		
		return result;
	}
	
	/**
	 * Native drawables are used only when direct drawing is enabled and the libraries are
	 * available; otherwise this falls back to renderMetaFile. preferDirect chooses DirectDrawable
	 * over BufferedDirectDrawable.
	 */
	private Drawable resolveDrawable(ImageSizeProbe isp, int imageType, boolean direct) {
		Drawable result = null;
		if (isDirectEnabled() && isNativeAvailable()) {
			RoBinary b = isp.getStream();
			if (b != null) {
				if (direct) {
					result = new com.tf.thinkdroid.common.imageutil.direct.DirectDrawable(b, isp.getType());
				} else {
					result = new com.tf.thinkdroid.common.imageutil.direct.BufferedDirectDrawable(b, isp.getType());
				}
			}
		} else {
			result = renderMetaFile(isp, imageType);
		}
		return result;
	}
	
	/**
	 * Drops every entry, without recycling the bitmaps, when the cached estimate plus
	 * incomingBytes would pass maxCacheBytes. For getLarge, decode passes 8,388,608, so the cache
	 * empties once it already holds more than 8,388,608 of its 16,777,216 bytes. A zero or -1
	 * limit never trims.
	 */
	private synchronized void trimCache(int incomingBytes) {
		int maxBytes = maxCacheBytes;
		boolean trim = false;
		if (maxBytes > 0 && incomingBytes > 0) {
			int cachedBytes = cacheBytes();
			if (cachedBytes + incomingBytes > maxBytes) {
				trim = true;
			}
		}
		
		if (trim) {
			cache.clear();
		}
	}
	
	public static void setNativeLibLoaded(boolean loaded){
		CategoryLog.info(LogCategory.COMMON, "ImageManager setNativeLibLoaded:" + loaded);
		if(loaded){
			libraryState = LOADED;
		}else{
			libraryState = ERROR;
		}
	}
	
	private Drawable decode(ImageSizeProbe isp, int imageType, CancelCheck cc) {
		Drawable result = null;
		int trimBytes = maxBitmapBytes;
		trimCache(trimBytes);
		
		// Types 2, 7, 11 and 12 go to resolveDrawable, types 8 to 10 give null and so are never
		// cached, and all others are decoded as bitmaps.
		switch (isp.getType()) {
		case 2:
		case 7:
		case 11:
		case 12:
			result = resolveDrawable(isp, imageType, preferDirect);
			break;
		case 8:
		case 9:
		case 10:
			break;
		default:
			result = decodeBitmap(isp, imageType, cc);
			break;
		}
		return result;
	}
	
	public static synchronized ImageManager getDefault() {
		if (defaultInstance == null) {
			defaultInstance = new ImageManager(4, -1, -1, -1);
		}
		
		return defaultInstance;
	}

	/**
	 * Reads the stream twice: first only the bounds, then the pixels with a sample size that fits
	 * maxWidth and maxHeight. A limit of 0 on either side, or unreadable bounds, gives null.
	 * Cancellation is checked after each pass and throws CancelledException, recycling any bitmap
	 * already decoded.
	 */
	private Drawable decodeBitmap(ImageSizeProbe isp, int imageType, CancelCheck cc) {
		Bitmap bitmap = null;
		Bitmap result = null;
		
		RoBinary binary = isp.getStream();
		if (binary != null) {
			InputStream is = binary.createInputStream();
			// type 6 needs its header restored before decoding
			if (isp.getType() == 6) {
				is = new BmpHeaderInputStream(is);
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			try {
				// This pass consumes and closes the first stream, which is why a fresh one is
				// opened for the pixel decode.
				BitmapFactory.decodeStream(is, null, opts);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			int width = opts.outWidth;
			int height = opts.outHeight;
			if (cc != null && cc.isCancelled()) {
				throw new CancelledException();
			}
			
			if (width > 0 && height > 0) {
				int mw = maxWidth;
				int mh = maxHeight;
				if (mw != 0 && mh != 0) {
					int sw = 1;
					if (mw > 0) {
						sw = (int) Math.ceil((double)width / mw);
					}

					int sh = 1;
					if (mh > 0) {
						sh = (int) Math.ceil((double)height / mh);
					}
					
					// For example 5000x3000 with 2048 limits gives ceil(2.44) = 3 and ceil(1.46) =
					// 2, so 3; BitmapFactory may round this down to a power of two. A -1 limit
					// leaves that side at 1.
					int sampleSize = Math.max(sw, sh);
					opts.inSampleSize = sampleSize;
					opts.inJustDecodeBounds = false;
					
					is = binary.createInputStream();
					if (isp.getType() == 6) {
						is = new BmpHeaderInputStream(is);
					}
					
					try {
						// The MD4 digest is computed while decoding only when the binary has none
						// yet, and it is stored back on the binary.
						boolean hasMd4 = binary.getMd4(false) != null;
						if (hasMd4) {
							bitmap = BitmapFactory.decodeStream(is, null, opts);
						} else {
							DigestInputStream dis = new DigestInputStream(is, MessageDigest.getInstance("MD4"));
							bitmap = BitmapFactory.decodeStream(dis, null, opts);
							binary.setMd4(dis.getMessageDigest().digest());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						if (cc != null && cc.isCancelled()) {
							if (bitmap != null) {
								bitmap.recycle();
							}
							throw new CancelledException();
						}
					}
					
					if (bitmap != null) {
						result = bitmap;
					}
				}
			}
		}
		
		Drawable drawable = null;
		if (result != null) {
			drawable = new BitmapDrawable(Resources.getSystem(),result);
		}
		
		return drawable;
	}

	
	public static synchronized ImageManager getLarge() {
		if (largeInstance == null) {
			largeInstance = new ImageManager(4, 2048, 2048, 1024 * 1024 * 16);
		}
		
		return largeInstance;
	}
	
	/**
	 * Returns true if running on Dalvik and direct drawing is enabled
	 * @return
	 */
	public static boolean isDirectEnabled() {
		return (PlatformInfo.isDalvik() && directEnabled);
	}
	
	/**
	 * If the there is no exception to call native functions
	 * @return
	 */
	public static boolean isNativeAvailable() {
		boolean result = false;
		// While the state is UNKNOWN each call tries loading; a successful load leaves the state
		// unchanged, and only setNativeLibLoaded records LOADED. Off Dalvik the result is always
		// false.
		if(libraryState == UNKNOWN){
			if (PlatformInfo.isDalvik()) {
                result = loadNativeLibs();
			}
		}else if(PlatformInfo.isDalvik()){
			if(libraryState == LOADED){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Returns the estimated cache size
	 * @return bytes
	 */
	private synchronized int cacheBytes() {
		int result = 0;
		for (Iterator iter = cache.values().iterator(); iter.hasNext();) {
			Drawable drawable = (Drawable) iter.next();
			result += estimateBytes(drawable);
		}
		
		return result;
	}
	
	/**
	 * Both libraries must load; a failure on either marks the state ERROR, so later calls stop
	 * trying.
	 */
	private static boolean loadNativeLibs(){
		boolean result = false;
		if(libraryState == ERROR){
			return false;
		}
		try {
			System.loadLibrary("tfimage");
			System.loadLibrary("ImageEffects");
			result = true;
		}catch(Throwable t) {
			//if the library can not be loaded
			setNativeLibLoaded(false);
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns the cached drawable for the probe or decodes it. An OutOfMemoryError during decode
	 * gives null, while CancelledException passes through to the caller.
	 */
	public synchronized Drawable get(ImageSizeProbe probe, int imageType, CancelCheck cc) {
		Drawable drawable = null;
		if (probe != null) {
			drawable = (Drawable) cache.get(probe);
			
			if (drawable == null) {
				try{
					drawable = decode(probe, imageType, cc);
				}catch(OutOfMemoryError ofm){
					ofm.printStackTrace();
					drawable = null;
				}
				if (drawable != null) {
					int maxBytes = maxCacheBytes;
					boolean cacheable = false;
					// A maxCacheBytes of -1 caches everything and 0 caches nothing; a positive
					// limit skips any single drawable larger than the whole limit.
					if (maxBytes > 0) {
						int bytes = estimateBytes(drawable);
						if (bytes <= maxBytes) {
							cacheable = true;
						}
					} else if (maxBytes < 0) {
						cacheable = true;
					}
						
					if (cacheable) {
						cache.put(probe, drawable);
					}
				}
			}
		}
		
		// Each caller gets a new BitmapDrawable over the same cached bitmap, so bounds or alpha
		// set by one caller do not touch the cached drawable.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			drawable = new BitmapDrawable(Resources.getSystem(),bd.getBitmap());
		}
		
		return drawable;
	}
	
	public synchronized Drawable get(ImageSizeProbe probe, CancelCheck cc) {
		int imageType = -1;
		return get(probe, imageType, cc);
	}
	
	/**
	 * Recycles every cached bitmap, which also affects drawables get returned earlier, since they
	 * share those bitmaps.
	 */
	public synchronized void clear() {
		if (!cache.isEmpty()) {
			for (Iterator iterator = cache.values().iterator(); iterator
					.hasNext();) {
				Drawable drawable = (Drawable) iterator.next();
				if (drawable instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					Bitmap bitmap = bd.getBitmap();
					bitmap.recycle();
				}
			}
			cache.clear();
		}
	}
	
}
