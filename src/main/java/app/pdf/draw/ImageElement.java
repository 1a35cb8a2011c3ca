package app.pdf.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tf.thinkdroid.pdf.pdf.PdfImageDecoder;

import java.util.Vector;

public class ImageElement extends GraphicObject {
	public float offsetX;
	public float offsetY;
	public PdfImageDecoder source;
	public float[] colorMatrix = new float[6];
	public byte flags = 0;

	public ImageElement(IntRect geom, float offsetX, float offsetY, PdfImageDecoder source, int[] colorMatrix, IntRect clip, Path[] clipPaths, Vector mask) {
		super(geom, 0xFFFF0000, clip, clipPaths, mask);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.source = source;
		this.colorMatrix[0] = colorMatrix[0];
		this.colorMatrix[1] = colorMatrix[1];
		this.colorMatrix[2] = -colorMatrix[2];
		this.colorMatrix[3] = -colorMatrix[3];
		this.colorMatrix[4] = colorMatrix[4];
		this.colorMatrix[5] = colorMatrix[5];
	}

	private void applyColorMatrix(Paint paint, float[] values) {
		if (values != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(values);
			paint.setColorFilter(filter);
		} else {
			paint.setColorFilter(null);
		}
	}

	private void computeImageMatrix(PdfImageDecoder imageSource, RectF pageRect, float[] imageMatrixScale, RenderContext target, Matrix resultImageMatrix) {
		float factor = target.scaleNum / (float) target.scaleDen;
		Matrix temp = new Matrix();
		if (imageSource.predictor == 5) {
			float[] matrixValues = new float[9];
			matrixValues[0] = imageMatrixScale[0] / 100f / imageSource.getOffsetX() * factor;
			matrixValues[3] = imageMatrixScale[1] / 100f / imageSource.getOffsetX() * factor;
			matrixValues[1] = imageMatrixScale[2] / 100f / imageSource.getOffsetY() * factor;
			matrixValues[4] = imageMatrixScale[3] / 100f / imageSource.getOffsetY() * factor;
			matrixValues[2] = offsetX * factor + target.offsetX;
			matrixValues[5] = offsetY * factor + target.offsetY;
			matrixValues[8] = 1f;
			resultImageMatrix.setValues(matrixValues);
		} else {
			if (imageSource.predictor == 1) {
				temp.setRotate(90);
			} else if (imageSource.predictor == 2) {
				temp.setRotate(270);
			} else if (imageSource.predictor == 3) {
				temp.setScale(1, -1);
			} else if (imageSource.predictor == 4) {
				temp.setScale(-1, 1);
			}
			RectF imageRect = new RectF(0, 0, imageSource.getOffsetX(), imageSource.getOffsetY());
			temp.mapRect(imageRect);
			PixelSize pattern = getPattern();
			if (pattern != null) {
				resultImageMatrix.setRectToRect(imageRect, new RectF(0f, 0f, pattern.width * factor, pattern.height * factor), Matrix.ScaleToFit.FILL);
			} else {
				resultImageMatrix.setRectToRect(imageRect, pageRect, Matrix.ScaleToFit.FILL);
			}
			resultImageMatrix.preConcat(temp);
		}
	}

	private void drawMasked(RenderContext target, RectF pageRect, RectF clip, Path clipPath, ImageElement mask) {
		int BAND_HEIGHT = 8; // rows processed per pass
		PdfImageDecoder maskSource = mask.source;
		Matrix imageMatrix = new Matrix();
		computeImageMatrix(source, pageRect, colorMatrix, target, imageMatrix);

		Matrix maskMatrix = new Matrix();
		computeImageMatrix(maskSource, pageRect, colorMatrix, target, maskMatrix);

		RectF realPageRect = new RectF(pageRect);
		realPageRect.intersect(target.pageBox.toRectF());

		if (clip != null) {
			if (!realPageRect.intersect(clip)) {
				return;
			}
		}

		Rect pr = new Rect();
		realPageRect.roundOut(pr);

		if (pr.right <= pr.left || pr.bottom <= pr.top) {
			return;
		}

		int bw = pr.right - pr.left;
		int bh = pr.bottom - pr.top;
		int dh = Math.min(BAND_HEIGHT, bh);
		Bitmap bb = Bitmap.createBitmap(bw, dh, Bitmap.Config.ARGB_8888);
		Canvas bc = new Canvas(bb);
		bc.translate(-pr.left, -pr.top);
		Paint bp = new Paint();
		if (mask.source.getColorMatrix() != null) {
			applyColorMatrix(bp, mask.source.getColorMatrix());
		}

		Bitmap mb = Bitmap.createBitmap(bw, dh, Bitmap.Config.ARGB_8888);
		Canvas mc = new Canvas(mb);
		mc.translate(-pr.left, -pr.top);
		Paint mp = new Paint();
		if (source.getColorMatrix() != null) {
			applyColorMatrix(mp, source.getColorMatrix());
		}


		Rect rect = new Rect(pr);
		int[] pixels2 = new int[bw];
		int[] pixels3 = new int[bw];
		int temp = dh;
		for (int y = 0; y < bh; y += dh) {
			dh = Math.min(dh, bh - y);
			rect.top = pr.top + y;
			rect.bottom = rect.top + dh;
			// recreate the band bitmaps when the band height changes
			if (temp != dh) {
				bb.recycle();
				bb = Bitmap.createBitmap(bw, dh, Bitmap.Config.ARGB_8888);

				bc.setBitmap(bb);
				bc.setMatrix(null);
				bc.translate(-pr.left, -rect.top);

				mb.recycle();
				mb = Bitmap.createBitmap(bw, dh, Bitmap.Config.ARGB_8888);

				mc.setBitmap(mb);
				mc.setMatrix(null);
				mc.translate(-pr.left, -rect.top);

				temp = dh;
			}
			bb.eraseColor(0);
			mb.eraseColor(0);
			bc.drawBitmap(maskSource.getBitmap(), maskMatrix, bp);
			mc.drawBitmap(source.getBitmap(), imageMatrix, mp);
			for (int i = 0; i < dh; i++) {
				bb.getPixels(pixels2, 0, bw, 0, i, bw, 1);
				mb.getPixels(pixels3, 0, bw, 0, i, bw, 1);
				for (int j = 0; j < bw; j++) {
					if ((pixels2[j] & 0x0000ff00) != 0x0000ff00) {
						pixels3[j] = (pixels3[j] & 0x00ffffff) | ((pixels2[j] & 0x0000ff00) << 16);
					}
				}
				mb.setPixels(pixels3, 0, bw, 0, i, bw, 1);
			}
			target.canvas.drawBitmap(mb, null, rect, target.paint);

			bc.translate(0, -dh);
			mc.translate(0, -dh);
		}
		bb.recycle();
		mb.recycle();
	}

	@Override
	public int byteSize() {
		int sz = super.byteSize() + 21 + 4 + 32 + 32;
		if (source != null) {
			return sz + 5000 + source.getDisplayHeight();
		}
		return sz + 5000;
	}

	@Override
	public void render(RenderContext target) {
		if (!IntRect.intersects(bounds, target.scaledBox)) {
			return;
		}

		RectF pageRect = toDeviceRect(bounds, target);

		Canvas canvas = target.canvas;
		Paint paint = target.paint;
		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAlpha(255);
		paint.setAntiAlias(true);

		if (style != null) {
			applyStyle(paint, target);
			if (hasFlag('\u0004')) {
				return;
			}
		}

		canvas.save();
		RectF clip = null;

		try {
			if (source != null && source.getBitmap() != null) {
				float factor = target.scaleNum / (float) target.scaleDen;

				if (clipBox != null) {
					clip = clipBox.toRectF();
					clip.left *= factor;
					clip.left += target.offsetX;

					clip.top *= factor;
					clip.top += target.offsetY;

					clip.right *= factor;
					clip.right += target.offsetX;

					clip.bottom *= factor;
					clip.bottom += target.offsetY;
				}

				Path clipPath = null;
				if (clipPaths != null) {
					Matrix matrix = new Matrix();
					matrix.setScale(factor, factor);
					matrix.postTranslate(target.offsetX, target.offsetY);
					clipPath = new Path();
					for (int i = 0, len = clipPaths.length; i < len; i++) {
						clipPaths[i].transform(matrix, clipPath);
						canvas.clipPath(clipPath);
					}
				}

				ImageElement maskImageElement = getFirstImage();
				if (maskImageElement != null && maskImageElement.source != null && maskImageElement.source != null && maskImageElement.source.getBitmap() != null) {
					drawMasked(target, pageRect, clip, clipPath, maskImageElement);
				} else {
					Matrix imageMatrix = new Matrix();
					computeImageMatrix(source, pageRect, colorMatrix, target, imageMatrix);

					if(clip != null) {
						canvas.clipRect(clip);
					}
					if ((flags & 0x2) == 0x2) {
						Bitmap bm = Bitmap.createBitmap(source.getBitmap(), 0, 0, source.getOffsetX(), source.getOffsetY(), imageMatrix, true);
						BitmapShader shader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						paint.setStyle(Paint.Style.FILL);
						paint.setShader(shader);
						canvas.drawRect(pageRect, paint);
						paint.setShader(null);
						bm.recycle();
					} else {
						if (source.getColorMatrix() != null) {
							applyColorMatrix(paint, source.getColorMatrix());
							canvas.drawBitmap(source.getBitmap(), imageMatrix, paint);
							applyColorMatrix(paint, null);
						} else {
							canvas.drawBitmap(source.getBitmap(), imageMatrix, paint);
						}
					}
				}
			} else if ((flags & 0x1) == 0x0) {
				paint.setColor(0xFFCCCCCC);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(pageRect, paint);
			} else {
				paint.setColor(0xFFFFFFFF);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(pageRect, paint);

				paint.setColor(0xFF888888);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				canvas.drawRect(pageRect, paint);

				paint.setColor(0xFFFF0000);
				canvas.drawLine(pageRect.left + 1, pageRect.top + 1, pageRect.right - 1, pageRect.bottom - 1, paint);
				canvas.drawLine(pageRect.left + 1, pageRect.bottom - 1, pageRect.right - 1, pageRect.top + 1, paint);
			}
		} catch (Exception e) {
			// a failing image is skipped
		}
		canvas.restore();
	}

	@Override
	public void releaseImages() {
		super.releaseImages();
		if (source != null) {
			source.releaseImage();
			source.setImage(null);
		}
	}
}
