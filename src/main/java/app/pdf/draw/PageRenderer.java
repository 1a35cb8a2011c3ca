/*
 * Sizes and owns one RGB_565 page bitmap, wrapped in a RenderContext, and draws display-list
 * elements into it. configure picks a scale from a pixel budget and allocates the bitmap only when
 * the size changes. It then fills the bitmap with the background colour. renderAll and renderRange
 * set the viewport from that scale and call render on each GraphicObject in order. If configure
 * left no target, the rendering calls throw inside their own catch and draw nothing.
 */
package app.pdf.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class PageRenderer {
	private Background background = new Background();
	private int zoom;
	private int scale;
	private int pageWidth;
	private int pageHeight;
	private boolean drawBackground;
	private boolean valid;
	private RenderContext target; // holds the screen bitmap

	public static int[] computeDimensions(int originalWidth, int originalHeight, int pixelBudget) {
		int[] rects = new int[3];
		// Scale is sqrt(budget / (w/100 * h/100)) * 300, clamped to 1..200. For example, w=60000,
		// h=80000 and budget 120000 give sqrt(0.25)*300 = 150, so the size is 300 x 400, which is
		// exactly 120000 pixels. If w or h is below 100, the integer divisor is 0, the quotient is
		// infinite, and the scale clamps to 200.
		rects[0] = Math.max(1, Math.min(200, (int)(Math.sqrt((double) pixelBudget / (originalWidth / 100 * (originalHeight / 100))) * 300.0)));
		rects[1] = rects[0] * originalWidth / 30000;
		rects[2] = rects[0] * originalHeight / 30000;
		return rects;
	}

	public void clear() {
		if (target != null && target.canvas != null) {
			target.canvas.drawColor(background.color);
		}
	}

	public void configure(int inZoom, int inPixelBudget, int width, int height, Background b) {
		zoom = inZoom;

		boolean memoryError = true;
		// On OutOfMemoryError the budget shrinks to 3/4 and is retried, up to five times; any
		// other exception ends the loop and leaves no target.
		for (int attempts = 0; memoryError && attempts < 5; ++attempts) {
			memoryError = false;
			try {
				int[] rects = computeDimensions(width, height, inPixelBudget);
				scale = rects[0];

				int inPageWidth = rects[1];
				int inPageHeight = rects[2];
				// The old bitmap is released and a new one allocated only when there is none or
				// the computed size differs, so repeated calls at the same size reuse it.
				if (target == null || (target != null && target.bitmap == null) || inPageWidth != pageWidth || inPageHeight != pageHeight) {
					if (target != null) target.release();
					pageWidth = inPageWidth;
					pageHeight = inPageHeight;
					Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bitmap);
					Paint paint = new Paint();
					target = new RenderContext(canvas, paint, bitmap);
				}
			} catch (OutOfMemoryError e) {
				inPixelBudget = inPixelBudget*3/4;
				memoryError = true;
			} catch (Exception e) {
				target = null;
			}
		}
		// The background is stored after the loop, so clear fills with the new colour; clear does
		// nothing when allocation failed.
		background = b;
		clear();
	}

	public void renderAll(Vector displayList) {
		try {
			IntRect sourceRect = new IntRect(0, 0, target.bitmap.getWidth(), target.bitmap.getHeight());
			// The two viewport arguments are the bitmap width and width*300/scale, so their ratio
			// is about scale/300; at scale 150 that is 1:2.
			target.setViewport(sourceRect.width, sourceRect.width * 300/scale, 0, 0, sourceRect, background);
			int fl = displayList.size();
			for (int i = 0; i < fl; ++i) {
				GraphicObject displayElement = (GraphicObject)displayList.elementAt(i);
				displayElement.render(target);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Renders elements from index from through to, inclusive. An image whose bitmap is missing is
	 * decoded first when useTouchMem is set. An image that still has no bitmap is skipped. Any
	 * exception outside the decode step ends the whole range.
	 */
	public void renderRange(Vector displayList, int from, int to, boolean useTouchMem, RenderListener listener) {
		try {
			IntRect sourceRect = new IntRect(0, 0, target.bitmap.getWidth(), target.bitmap.getHeight());
			target.setViewport(sourceRect.width, sourceRect.width * 300/scale, 0, 0, sourceRect, background);
			for (int i = from; i <= to; ++i) {
				GraphicObject displayElement = (GraphicObject)displayList.elementAt(i);
				if(displayElement instanceof ImageElement) {
					ImageElement ie = (ImageElement)displayElement;
					if (ie.source != null) {
						if (ie.source.getBitmap() == null && useTouchMem) {
							try {
								// When decoding yields null, bit 1 of flags is set, which makes
								// ImageElement draw its placeholder instead of grey.
								DecodedImage decodedImage = ie.source.decodeImage(listener, ie.bounds.width, ie.bounds.height, 1, 1, 0, 0);
								ie.source.setImage(decodedImage);
								if (decodedImage == null) {
									ie.flags |= 1;
								}
							} catch (Exception e) {
							}
						}
						if (ie.source.getBitmap() != null) {
							displayElement.render(target);
							// With useTouchMem, each element's decoded images are released right
							// after drawing, so only one is held at a time.
							if (useTouchMem) {
								displayElement.releaseImages();
							}
						}
					}
				} else {
					displayElement.render(target);
					if (useTouchMem) {
						displayElement.releaseImages();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/** Whether the bitmap holds the page that getZoom names, drawn with the current settings. */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public Bitmap getBitmap() {
		return target != null ? target.bitmap : null;
	}

	public int getZoom() {
		return zoom;
	}

	public Background getBackground() {
		return background;
	}

	public RenderContext getTarget() {
		return target;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public boolean isDrawBackground() {
		return drawBackground;
	}
}
