/*
 * Bundles the canvas, paint and bitmap that a render pass draws into, plus the viewport that maps
 * shape coordinates to device pixels as value times scaleNum over scaleDen plus the offset. The
 * matrix and path are scratch objects that shapes overwrite on each render; the no-argument
 * constructor leaves them null.
 */
package app.pdf.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class RenderContext {
	public Canvas canvas;
	public Paint paint;
	public Bitmap bitmap;

	public int scaleNum;
	public int scaleDen;
	public int offsetX;
	public int offsetY;

	public IntRect scaledBox;
	public IntRect pageBox;
	public Background tint;
	public PageLayoutRenderer pageRenderer;
	public Matrix matrix;
	public Path path;

	public RenderContext(Canvas c, Paint p, Bitmap b)  {
		canvas = c;
		paint = p;
		bitmap = b;
		matrix = new Matrix();
		path = new Path();
		}

	public RenderContext(Canvas c, Paint p, Bitmap b, PageLayoutRenderer pageRenderer)  {
		canvas = c;
		paint = p;
		bitmap = b;
		matrix = new Matrix();
		path = new Path();
		this.pageRenderer = pageRenderer;
		}

	public RenderContext()  {
		}

	public void release()
	{
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			}
		canvas = null;
		paint = null;
	}

	public void setViewport(int scaleNum, int scaleDen, int offsetX, int offsetY, IntRect pageBox, Background tint) {
		this.scaleNum = scaleNum;
		this.scaleDen = scaleDen;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.pageBox = new IntRect (pageBox.left, pageBox.top, pageBox.width, pageBox.height);
		// Maps the device page box back to shape space by reversing the viewport with integer
		// division, e.g. left 100, offsetX 40 and scale 3/2 give (100 - 40) * 2 / 3 = 40, and
		// width 300 gives 200; shapes test their bounds against this box.
		scaledBox = new IntRect ((pageBox.left - offsetX) * this.scaleDen / this.scaleNum,
				(pageBox.top - offsetY) * this.scaleDen / this.scaleNum, pageBox.width * this.scaleDen / this.scaleNum,
				pageBox.height * this.scaleDen / this.scaleNum);
		this.tint = tint;
		}
	}
