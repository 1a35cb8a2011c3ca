/*
 * Draws one vector path onto a RenderContext: it skips shapes outside the page, sets up the shared
 * paint from its own fill, stroke and round flags and then from its style, maps the path to device
 * space with a scale-and-offset matrix, clips to its clip box and clip paths, and draws. When the
 * style holds children, the path becomes a mask instead: the children are drawn into an offscreen
 * bitmap whose green channel sets the alpha of the painted shape, and that result is drawn onto
 * the page.
 */
package app.pdf.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.PdfImageDecoder;

import java.util.Vector;

public class PathShape extends GraphicObject {

	/**
	 * Bit 1 fills, bit 2 strokes, and bit 8 switches to round joins and caps.
	 */
	public short flags;
	public Path path;
	public float strokeWidth;
	public short pointCount;

	public PathShape (IntRect bounds, int color, float strokeWidth, Path path, int flags, int pointCount,
			IntRect clipBox, Path[] clipPaths, Vector children) {
		
		super(bounds, color, clipBox, clipPaths, children);
		this.path = path;
		this.flags = ( short )flags;
		this.strokeWidth = strokeWidth;
		this.pointCount = ( short )pointCount;
	}

	@Override
	public int byteSize () {
		// Adds the path's own cost, estimated at 4 per point.
		int s = super.byteSize() + 8;
		if (path != null) {
			s += 8 + 8 + pointCount * 4;
			}
		return s;
		}

	@Override
	public void render (RenderContext context) {
		// Bounds and scaledBox are both in unscaled shape coordinates, so this test needs no
		// transform.
		if (!IntRect.intersects(bounds, context.scaledBox))
			return;

		Canvas canvas = context. canvas;
		Paint paint = context. paint;
		// The paint is shared between shapes, so settings left by the previous shape are reset
		// first.
		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAntiAlias(true);

		paint.setColor (color | 0xff000000);
		paint.setStrokeCap (Paint.Cap.BUTT);
		boolean bFill = (flags & 1) != 0;
		boolean bStroke = (flags & 2) != 0;

		if ((flags & 8) != 0) {
			paint.setStrokeJoin (Paint. Join. ROUND) ;
			paint.setStrokeCap (Paint.Cap.ROUND);
			}
		else {
			paint.setStrokeJoin (Paint. Join. MITER) ;
			paint.setStrokeCap (Paint.Cap.BUTT);
			}

		// Style settings override the defaults above; the shape is skipped when fill is off or
		// blocked by style flag 4 and stroke is off or blocked by flag 8.
		if (style != null)  {
			applyStyle (paint, context);
			if (!bFill || hasFlag((char)4))
				if (!bStroke || hasFlag((char)8))
					return;
			}

		// Every path from here reaches the matching restore, which undoes the clips set below.
		canvas.save();

		float scale = ( float )context.scaleNum / context. scaleDen;

		// Reuses the context's scratch path and matrix instead of allocating new ones for each
		// shape.
		Path tp = context. path;
		tp.rewind();

		Matrix m = context. matrix;
		m.reset();
		m.setScale(scale, scale);
		m.postTranslate(context. offsetX, context. offsetY);
		path.transform(m, tp);

		RectF clipR = null;
		// The clip box gets the same scale and offset as the path.
		if (clipBox != null) {
			clipR = clipBox.toRectF();
			clipR.left *= scale;
			clipR.left += context.offsetX;
			clipR.top *= scale;
			clipR.top += context.offsetY;
			clipR.right *= scale;
			clipR.right += context.offsetX;
			clipR.bottom *= scale;
			clipR.bottom += context.offsetY;
			canvas.clipRect(clipR);
			}

		// Each clip path is transformed into one reused Path and applied in turn, so the visible
		// area is the intersection of them all.
		if (clipPaths != null) {
			Path pClip = new Path();

			for (int pathIndex = 0, pathCount = clipPaths
					.length; pathIndex < pathCount; ++pathIndex) {
				clipPaths[pathIndex].transform(m, pClip);
				canvas.clipPath(pClip);
				}
			}

		try  {
			Vector children = getChildren();
			if (children != null)
				renderMasked (context, tp, clipR, bFill, bStroke, children);
			else {
					// With a tint active, i.e. a tint color other than -1, a pure white shape is
					// drawn in the tint color.
					if (context.tint.color != -1 && color == 0xFFFFFF)
						paint.setColor(context.tint.color);

				if (!bStroke)
					paint.setStyle(Paint. Style. FILL);
				else {
					// Stroke width is kept to at least one device pixel, e.g. 0.5 at scale 1.5
					// gives 0.75, raised to 1.
					float w = strokeWidth * scale;
					paint.setStrokeWidth(w < 1.f ? 1.f : w);
					if (!bFill)
						paint.setStyle(Paint.Style.STROKE);
					else
						paint.setStyle(Paint. Style. FILL_AND_STROKE);
					}
				canvas.drawPath(tp, paint);
				}
			}
		catch (Error e)  {
			// Errors and exceptions are printed and swallowed, so the canvas restore below still
			// runs.
			System. err. println("Error rendering path");
			}
		catch (Exception e)  {
			System. err. println("Exception rendering path");
			}
		canvas.restore();
		}

	private void renderMasked(RenderContext context, Path p, RectF clipR, boolean bFill,
			boolean bStroke, Vector children) {
		// The offscreen area is the shape's device bounds cut to the page box and the clip
		// rectangle, then rounded out to whole pixels; an empty area draws nothing.
		RectF bb = toDeviceRect (bounds, context);
		RectF rf = new RectF (bb);
		IntRect ir = context.pageBox;
		RectF r = ir.toRectF();
		rf.intersect(r);
		if (clipR != null)
			rf.intersect(clipR);

		Rect br = new Rect();
		rf.roundOut(br);
		if (br.right <= br.left || br.bottom <= br.top)
			return;

		final int w = br.right - br.left, h = br.bottom - br.top;
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap. Config. ARGB_8888);
		Canvas cs = new Canvas (bm);
		Paint ps = new Paint();
		// A separate context with the same viewport lets child paths draw into the offscreen
		// bitmap.
		RenderContext rc = new RenderContext (cs, ps, bm);
		rc.setViewport(context.scaleNum, context.scaleDen, context.offsetX, context.offsetY, context.pageBox, context.tint);

		// Shifting by the area's top-left corner places device coordinates inside the small
		// bitmap.
		cs.translate(-br.left, -br.top);

		for (int i = 0, sz = children.size(); i < sz; ++i ) {
			GraphicObject go = ( GraphicObject )children.elementAt(i);
			if (go instanceof ImageElement) {
				ImageElement ie = ( ImageElement )go;
				PdfImageDecoder src = ie.source;
				if (src != null && src.getBitmap() != null ) {
					RectF dst = toDeviceRect (ie.bounds, context);
					// The source rectangle spans getOffsetX by getOffsetY and is stretched to fill
					// the image's device bounds.
					r = new RectF(0, 0, src. getOffsetX(), src. getOffsetY());
					Matrix m = new Matrix();
					m.setRectToRect(r, dst, Matrix. ScaleToFit. FILL);
					cs.drawBitmap(src. getBitmap(), m, ps);
					}
				}
			else
			if (go instanceof PathShape)
				( (PathShape )go).render(rc);
			}

		// The shape is painted opaque into a second bitmap of the same size, with the same fill or
		// stroke choice and width floor as render.
		Bitmap mask = Bitmap.createBitmap(w, h, Bitmap. Config. ARGB_8888);
		Canvas cp = new Canvas (mask);
		Paint pp = new Paint();
		cp.translate(-br.left, -br.top);
		pp.setColor(color | 0xff000000);

		if (!bStroke) {
			pp.setStyle(Paint. Style. FILL);
			}
		else  {
			float w1 = ( float )context.scaleNum / context.scaleDen * strokeWidth;
			pp.setStrokeWidth(w1 < 1.f ? 1.f : w1);
			if (!bFill)
				pp.setStyle(Paint.Style.STROKE);
			else
				pp.setStyle(Paint. Style. FILL_AND_STROKE);
			}
		cp.drawPath(p, pp);

		// The children's green channel becomes the alpha of the painted shape pixels
		int[] pixels = new int [w], pixels1 = new int [w];
		for (int y = 0; y < h; ++y) {
			bm.getPixels(pixels, 0, w, 0, y, w, 1);
			mask.getPixels(pixels1, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; ++x) {
				// Where green is full the shape pixel keeps its alpha, and transparent shape
				// pixels stay as they are; a child green of 0x40 gives alpha 0x40.
				if ((pixels[x] & 0xff00) != 0xff00)
					if ((pixels1[x] & 0xff000000) != 0)
						pixels1[x] = (pixels1[x] & 0xffffff) | ((pixels[x] & 0xff00) << 16);
				}
			mask.setPixels(pixels1, 0, w, 0, y, w, 1);
			}

		// With a null source rectangle and br the same size as the mask, the mask is drawn pixel
		// for pixel at its device position.
		context.canvas.drawBitmap(mask, null, br, context. paint);
		bm.recycle();
		mask.recycle();
		}
	}
