package app.annotation.shape;

import app.pdf.draw.IntRect;
import app.pdf.draw.TextLine;

import java.util.Vector;

/**
 * Lays a widget's value out as text lines over its background and border. alignFlags: the low
 * bits give the horizontal alignment (1 centre, 2 right; 0 takes the field's /Q), and 0x10 keeps
 * the text on one line centred vertically. Without 0x10 the value is wrapped from the top.
 */
class TextFieldLayout extends FieldBorderPainter {
	protected int alignFlags;
	protected FontInfo font;
	protected IntRect contentBounds;
	protected Vector lines = new Vector();

	TextFieldLayout(PdfWidget w) {
		super(w);
		alignFlags = 0x10;
	}

	public Vector buildPrimitives(IntRect bbox, int color, boolean showTag) {
		Vector prims = super.buildPrimitives(bbox, color, showTag);
		int padX = getPaddingX();
		int padY = getPaddingY();
		contentBounds = new IntRect(bbox.left + padX, bbox.top + padY, bbox.width - 2 * padX, bbox.height - 2 * padY);
		lines = new Vector();
		String value = widget.getValue();
		if (value == null || value.length() == 0) {
			return prims;
		}
		float size = widget.getFontSize();
		if (size == 0) {
			size = defaultSize();
		}
		int textColor = widget.getTextColor().toArgb();
		font = loadFont(widget.getFontName(), size, textColor);
		boolean single = (alignFlags & 0x10) != 0;
		int align = (alignFlags & 3) != 0 ? alignFlags & 3 : Math.max(widget.getField().getQuadding(), 0);
		int lineHeight = getLineHeight();
		int y = contentBounds.top;
		for (String text : single ? new String[] { value.replace('\n', ' ') } : wrap(value)) {
			char[] codes = font.encode(text, false);
			float[] widths = font.measureChars(codes, 0, codes.length);
			float total = 0;
			for (float w : widths) {
				total += w;
			}
			float x = contentBounds.left;
			if (align == 1) {
				x += (contentBounds.width - total) / 2;
			} else if (align == 2) {
				x += contentBounds.width - total;
			}
			TextLine line = new TextLine(new IntRect((int) x, y, (int) total + 1, lineHeight), font.getMetrics());
			line.color = textColor;
			int baseline = y + font.getAscent();
			for (int i = 0; i < codes.length; i++) {
				line.addChar(text.charAt(i), codes[i], (int) (x + 0.5f), baseline);
				x += widths[i];
			}
			line.setClipBox(contentBounds);
			lines.addElement(line);
			y += lineHeight;
		}
		if (single) {
			centerVertically(lines, contentBounds, contentBounds.top);
		}
		prims.addAll(lines);
		return prims;
	}

	/** Splits at newlines and wraps each paragraph at spaces to the content width. */
	private String[] wrap(String value) {
		Vector out = new Vector();
		for (String para : value.split("\n", -1)) {
			String rest = para;
			while (true) {
				char[] codes = font.encode(rest, false);
				float[] widths = font.measureChars(codes, 0, codes.length);
				float x = 0;
				int fit = codes.length;
				for (int i = 0; i < codes.length; i++) {
					x += widths[i];
					if (x > contentBounds.width) {
						fit = i;
						break;
					}
				}
				if (fit >= rest.length()) {
					out.addElement(rest);
					break;
				}
				int cut = rest.lastIndexOf(' ', fit);
				if (cut <= 0) {
					cut = Math.max(fit, 1);
				}
				out.addElement(rest.substring(0, cut));
				rest = rest.substring(cut).trim();
			}
		}
		String[] texts = new String[out.size()];
		out.copyInto(texts);
		return texts;
	}

	/** Auto size (font size 0): three quarters of the inner height in points, at least 4. */
	protected float defaultSize() {
		float size = (widget.getRect().height / 100.0f - 4 * widget.getBorderFactor()) * 0.75f;
		return size < 4 ? 4f : size;
	}

	FontInfo loadFont(String name, float size, int color) {
		return FontInfo.createFromName(name, size, color & 0xFFFFFF, widget.context.getDocument());
	}

	/** Moves the lines so that their block sits in the middle of rect; absY is where it starts. */
	protected void centerVertically(Vector prims, IntRect rect, float absY) {
		int dif = rect.top + (rect.height - prims.size() * getLineHeight()) / 2 - (int) absY;
		for (int i = 0; i < prims.size(); i++) {
			shiftLine((TextLine) prims.elementAt(i), 0, dif, 0);
		}
	}

	/** Moves everything after the first glyph of the first line by dx, dy. */
	protected void translateSegments(int dx, int dy) {
		for (int i = 0; i < lines.size(); i++) {
			shiftLine((TextLine) lines.elementAt(i), dx, dy, i == 0 ? 1 : 0);
		}
	}

	private static void shiftLine(TextLine line, int dx, int dy, int firstGlyph) {
		if (firstGlyph == 0) {
			line.bounds.left += dx;
			line.bounds.top += dy;
		}
		for (int j = firstGlyph; j < line.length; j++) {
			line.glyphPositions[2 * j] += dx;
			line.glyphPositions[2 * j + 1] += dy;
		}
	}

	protected IntRect getContentBounds() {
		return contentBounds;
	}

	public int getLineHeight() {
		return font.getMetrics().size;
	}

	protected int getDescent() {
		return font.getMetrics().size - font.getAscent();
	}

	protected int getPaddingX() {
		return widget.getBorderWidth() * 2;
	}

	protected int getPaddingY() {
		return widget.getBorderWidth();
	}
}
