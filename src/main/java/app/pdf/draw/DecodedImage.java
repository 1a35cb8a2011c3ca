package app.pdf.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * A decoded picture: a bitmap, or its encoded bytes (PNG or JPEG) that are decoded when the
 * bitmap is asked for. An image made from a bitmap that is not kept is compressed at once
 * (format, quality), so the bitmap may be reused. The display size is the size it stands for
 * before subsampling; settings are the render settings it was drawn with.
 */
public class DecodedImage {
	private Bitmap bitmap;
	private byte[] data;
	private final int width;
	private final int height;
	private final int displayWidth;
	private final int displayHeight;
	private int sampleSize = 1;
	private Background settings;
	private int alpha = 255;

	public DecodedImage(Bitmap bitmap, Bitmap.CompressFormat format, int quality, int width, int height,
			int displayWidth, int displayHeight, boolean keep) {
		this.width = width;
		this.height = height;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		if (keep || bitmap == null) {
			this.bitmap = bitmap;
		} else {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(format, quality, out);
			data = out.toByteArray();
		}
	}

	public DecodedImage(byte[] data, int width, int height, int scaleX, int scaleY, boolean subsample) {
		this.data = data;
		this.width = width;
		this.height = height;
		this.displayWidth = width;
		this.displayHeight = height;
		if (subsample) {
			sampleSize = Math.max(1, scaleX);
		}
	}

	public Bitmap getBitmap() {
		if (bitmap == null && data != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (bitmap == null) {
				data = null;
			}
		}
		return bitmap;
	}

	public int getWidth() {
		return bitmap != null ? bitmap.getWidth() : width;
	}

	public int getHeight() {
		return bitmap != null ? bitmap.getHeight() : height;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	/** Rough memory use in bytes. */
	public int byteSize() {
		int size = 32;
		if (bitmap != null) {
			size += bitmap.getRowBytes() * bitmap.getHeight();
		}
		if (data != null) {
			size += data.length;
		}
		return size;
	}

	/** Frees the decoded bitmap; encoded bytes are kept and decoded again when needed. */
	public void recycle() {
		if (bitmap != null && data != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/** Frees everything. */
	public void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		data = null;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public Background getSettings() {
		return settings;
	}

	public Background getBackground() {
		return settings;
	}

	public void setBackground(Background settings) {
		this.settings = settings;
	}
}
