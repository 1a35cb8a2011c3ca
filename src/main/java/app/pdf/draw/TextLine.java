/*
 * Collects a run of characters that share one FontMetrics and draws it onto a RenderContext's
 * canvas. Three parallel arrays hold the characters: chars, codes, and glyphPositions with two
 * ints per character. grow enlarges all three together and addChar appends to them. The second
 * constructor reuses metrics from the page renderer's cache under a key from
 * FontMetrics.computeKey. render culls against the context's scaledBox, sets up paint and
 * clipping, and then draws each glyph at its own translated origin. A glyph is drawn either as an
 * outline path from the font or as platform text.
 */
package app.pdf.draw;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

/**
 * A run of characters drawn with the same metrics: for each character its Unicode value, its code
 * in the font and the device position of its origin. The glyphs come from the font's embedded
 * program when it was read, else a platform typeface stands for the font.
 */
public class TextLine extends GraphicObject {
	public FontMetrics metrics;
	public char direction;
	public char charType;
	public char[] chars = new char[8];
	public char[] codes = new char[8];
	public int[] glyphPositions = new int[16];
	public int length;
	public int marker;

	public TextLine(IntRect bounds, FontMetrics metrics) {
		super(bounds, metrics.color, null, null, null);
		this.metrics = metrics;
	}

	/**
	 * The cached entry is reused only if it holds this very font object; otherwise new metrics
	 * replace it under the same id.
	 */
	public TextLine(IntRect bounds, int color, boolean fill, boolean stroke, int strokeColor, float strokeWidth, int size,
			int a, int b, int c, int d, int rotation, char direction, GfxFont font, PdfPageRenderer output) {
		super(bounds, color, null, null, null);
		int id = FontMetrics.computeKey(size, color, fill, stroke, strokeColor, strokeWidth, a, b, c, d, rotation, font);
		FontMetrics m = output != null ? output.getPageView(id) : null;
		if (m == null || m.font != font) {
			m = new FontMetrics(size, color, fill, stroke, strokeColor, strokeWidth, a, b, c, d, rotation, font, id);
			if (output != null) {
				output.registerPageView(id, m);
			}
		}
		this.metrics = m;
		this.direction = direction;
	}

	/**
	 * Capacity becomes the larger of n and double the old size, so from 8 adding a ninth character
	 * gives 16 chars and codes and 32 positions. Only the filled part of each array is copied.
	 */
	private void grow(int n) {
		if (n > chars.length) {
			int size = Math.max(n, chars.length * 2);
			char[] c = new char[size];
			System.arraycopy(chars, 0, c, 0, length);
			chars = c;
			char[] k = new char[size];
			System.arraycopy(codes, 0, k, 0, length);
			codes = k;
			int[] p = new int[size * 2];
			System.arraycopy(glyphPositions, 0, p, 0, length * 2);
			glyphPositions = p;
		}
	}

	/**
	 * x goes to even index 2*length and y to the following odd index.
	 */
	public void addChar(char unicode, char code, int x, int y) {
		grow(length + 1);
		chars[length] = unicode;
		codes[length] = code;
		glyphPositions[2 * length] = x;
		glyphPositions[2 * length + 1] = y;
		++length;
	}

	/**
	 * coords is interleaved x,y like glyphPositions, so it needs 2*count entries.
	 */
	public void addChars(char[] unicodes, char[] charCodes, int[] coords, int count) {
		for (int i = 0; i < count; ++i) {
			addChar(unicodes[i], charCodes[i], coords[2 * i], coords[2 * i + 1]);
		}
	}

	/** Extends the line to where its last character ends. */
	public void setEndPoint(int x, int y) {
		// Only the horizontal extent changes. For example, left 10, width 50 and x 80 gives width
		// 70; x 5 moves left to 5 and gives width 55.
		int right = Math.max(bounds.left + bounds.width, x);
		int left = Math.min(bounds.left, x);
		bounds.width = right - left;
		bounds.left = left;
	}

	public int getFontSize() {
		return metrics.size;
	}

	public int getColor() {
		return metrics.color;
	}

	public int getHeight() {
		return bounds.height;
	}

	public String getText() {
		return new String(chars, 0, length);
	}

	@Override
	public int byteSize() {
		return super.byteSize() + 24 + chars.length * 4 + glyphPositions.length * 4;
	}

	/**
	 * A typeface already on font.metrics wins. Otherwise monospace is checked before serif, so a
	 * fixed-pitch font stays monospace even if its name says Times. A base name "Times-BoldItalic"
	 * gives serif bold italic.
	 */
	private Typeface typeface(GfxFont font) {
		if (font.metrics != null && font.metrics.typeface != null) {
			return font.metrics.typeface;
		}
		String name = font.getBaseFont() != null ? font.getBaseFont() : "";
		Typeface base = font.isFixedPitch() || name.contains("Courier") || name.contains("Mono") ? Typeface.MONOSPACE
				: font.isSerif() || name.contains("Times") || name.contains("Serif") ? Typeface.SERIF : Typeface.SANS_SERIF;
		boolean bold = font.isForceBold() || name.contains("Bold") || name.contains("Black");
		boolean italic = font.isItalic() || name.contains("Italic") || name.contains("Oblique");
		return Typeface.create(base, bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL));
	}

	@Override
	public void render(RenderContext context) {
		// bounds and scaledBox are both in page units; with no scaledBox nothing is culled.
		if (length == 0 || context.scaledBox != null && !IntRect.intersects(bounds, context.scaledBox)) {
			return;
		}
		GfxFont font = metrics.font;
		if (font == null || font.getWritingMode() == 3) {
			return;
		}
		Canvas canvas = context.canvas;
		Paint paint = context.paint;
		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAntiAlias(true);
		paint.setColorFilter(null);
		paint.setShader(null);
		// Each flag turns off one of fill or stroke; with both off the line draws nothing.
		boolean fill = metrics.fill && !hasFlag((char) 4);
		boolean stroke = metrics.stroke && !hasFlag((char) 8);
		if (!fill && !stroke) {
			return;
		}
		// The alpha byte is forced opaque before any style is applied.
		paint.setColor(color | 0xff000000);
		if (style != null) {
			applyStyle(paint, context);
		}
		// A page coordinate p maps to p*scale+offset; for example, scale 2/1 and offset 20 take 40
		// to 100.
		float scale = (float) context.scaleNum / context.scaleDen;
		// Matched by the restore at the end, which drops both clips.
		canvas.save();
		if (clipBox != null) {
			RectF r = clipBox.toRectF();
			canvas.clipRect(r.left * scale + context.offsetX, r.top * scale + context.offsetY, r.right * scale + context.offsetX,
					r.bottom * scale + context.offsetY);
		}
		if (clipPaths != null) {
			// Clip paths are in page units and get the same scale and offset as glyph positions.
			Matrix m = new Matrix();
			m.setScale(scale, scale);
			m.postTranslate(context.offsetX, context.offsetY);
			for (int i = 0; i < clipPaths.length; ++i) {
				Path p = new Path();
				clipPaths[i].transform(m, p);
				canvas.clipPath(p);
			}
		}
		paint.setStyle(fill && stroke ? Paint.Style.FILL_AND_STROKE : fill ? Paint.Style.FILL : Paint.Style.STROKE);
		if (stroke) {
			// Keeps the stroke at least one pixel wide at small scales.
			paint.setStrokeWidth(Math.max(1, metrics.strokeWidth * scale));
		}
		float size = metrics.size * scale;
		Matrix textMatrix = new Matrix();
		// The metric values are hundredths: a and d fill the scale cells, c and b the skew cells,
		// so 100,0,0,100 is the identity.
		textMatrix.setValues(new float[] {metrics.a / 100f, metrics.c / 100f, 0, metrics.b / 100f, metrics.d / 100f, 0, 0, 0, 1});
		boolean outlines = font.getWritingMode() == 1 && font.glyphPaths != null && font.glyphIndices != null;
		// Without a positive fontSize, outline units are taken as 1000 per em, so size 12 scales
		// them by 0.012.
		float unitsPerEm = font.fontSize > 0 ? font.fontSize : 1000;
		Matrix glyphMatrix = new Matrix();
		// The negative y scale flips outlines so that their y grows upward on the canvas.
		glyphMatrix.setScale(size / unitsPerEm, -size / unitsPerEm);
		if (!outlines) {
			paint.setTypeface(typeface(font));
			paint.setTextSize(size);
		}
		Path glyph = new Path();
		for (int i = 0; i < length; ++i) {
			// the characters of one glyph (a ligature's) share its code and position: drawn once
			int n = 1;
			while (i + n < length && codes[i + n] == codes[i] && glyphPositions[2 * (i + n)] == glyphPositions[2 * i]
					&& glyphPositions[2 * (i + n) + 1] == glyphPositions[2 * i + 1]) {
				++n;
			}
			canvas.save();
			// The text matrix is applied after the move to the glyph origin, so it slants or
			// scales around that origin.
			canvas.translate(glyphPositions[2 * i] * scale + context.offsetX, glyphPositions[2 * i + 1] * scale + context.offsetY);
			canvas.concat(textMatrix);
			if (outlines) {
				int code = codes[i];
				// Codes beyond the table map to index 0, and index 0 is never drawn.
				int index = code < font.glyphIndices.length ? font.glyphIndices[code] : 0;
				if (index > 0 && index < font.glyphPaths.length && font.glyphPaths[index] == null && font.textState != null) {
					// the font program's reader keeps its state while it reads a glyph, and pages
					// draw on several threads
					synchronized (font.textState) {
						// Checked again under the lock so that a glyph loaded by another thread
						// during the wait is not loaded twice.
						if (font.glyphPaths[index] == null) {
							font.textState.loadGlyph(index);
						}
					}
				}
				if (index > 0 && index < font.glyphPaths.length && font.glyphPaths[index] != null) {
					font.glyphPaths[index].transform(glyphMatrix, glyph);
					canvas.drawPath(glyph, paint);
				}
			} else {
				// Falls back to the font code when no Unicode value was stored; spaces and control
				// characters are not drawn.
				char ch = chars[i] != 0 ? chars[i] : codes[i];
				if (ch > ' ') {
					canvas.drawText(n > 1 ? new String(chars, i, n) : String.valueOf(ch), 0, 0, paint);
				}
			}
			canvas.restore();
			// Skips the other characters of the group that was just drawn.
			i += n - 1;
		}
		canvas.restore();
	}
}
