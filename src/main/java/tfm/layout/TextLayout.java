package tfm.layout;

import android.graphics.Point;

import app.pdf.draw.ImageElement;
import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import app.pdf.draw.PathShape;
import app.pdf.draw.TextLine;

import app.annotation.shape.PdfObject;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * The text of a page as it was drawn, for finding, selecting, copying and reading it: each
 * character with its box in device units, in drawing order, with spaces and line breaks where the
 * text jumps. Character indices count into getText(). The page's images and the shapes drawn
 * with the text are kept too; the columns (getLinks) hold the text blocks of the reading view.
 */
public class TextLayout {
	private static boolean antiAlias = true;
	public Vector shapes = new Vector();
	private final Vector lines = new Vector();
	private final Vector images = new Vector();
	private final int width;
	private final int height;
	private int pageNum;
	private StringBuilder text;
	private int[] boxes = new int[0];
	private Vector columns;
	/** The columns as the reading view last laid them out (findCharIndex), else null. */
	private Vector reflowed;
	/** Each text line's characters' indices in the text. */
	private final IdentityHashMap lineChars = new IdentityHashMap();
	/** The characters' boxes as findCharIndex last laid them out (-1 where it left one out), else null. */
	private int[] flowBoxes;
	/** The width of the reading view's screens side by side (0 when it is one column). */
	private int screenWidth;
	private Vector imageColumns = new Vector();

	private final PdfPageRenderer renderer;

	public TextLayout(PdfPageRenderer renderer, int width, int height) {
		this.renderer = renderer;
		this.width = width;
		this.height = height;
	}

	public static void setAntiAlias(boolean on) {
		antiAlias = on;
	}

	public void addText(TextLine line, int mask) {
		if (line.length > 0) {
			lines.addElement(line);
		}
	}

	public void addPath(PathShape path, int mask) {
		shapes.addElement(path);
	}

	public void addImage(ImageElement image, int mask) {
		images.addElement(image);
	}

	/** Builds the text and the character boxes once everything is added. */
	public void finish(PdfPageRenderer renderer) {
		text = new StringBuilder();
		Vector box = new Vector();
		int lastRight = Integer.MIN_VALUE;
		int lastBaseline = 0;
		int lastSize = 0;
		Block block = null;
		columns = new Vector();
		Column column = new Column(1, 0);
		for (int l = 0; l < lines.size(); ++l) {
			TextLine line = (TextLine) lines.elementAt(l);
			int size = Math.max(1, line.getFontSize());
			int top = line.bounds.top;
			int bottom = line.bounds.top + line.bounds.height;
			float[] advance = advances(line, size);
			int[] at = new int[line.length];
			lineChars.put(line, at);
			for (int i = 0; i < line.length; ++i) {
				int x = line.glyphPositions[2 * i];
				int baseline = line.glyphPositions[2 * i + 1];
				int right = right(line, i, advance, size);
				if (text.length() > 0) {
					boolean newLine = newLine(x, baseline, size, lastRight, lastBaseline, lastSize);
					if (newLine) {
						addChar(box, '\n', lastRight, top, lastRight, bottom);
						block = null;
					} else if (x - lastRight > size / 4) {
						addChar(box, ' ', lastRight, top, x, bottom);
					}
				}
				char c = line.chars[i] != 0 ? line.chars[i] : line.codes[i];
				at[i] = text.length();
				addChar(box, c, x, top, right, bottom);
				lastRight = right;
				lastBaseline = baseline;
				lastSize = size;
			}
			if (block == null) {
				block = new Block();
				block.addTextLine(line);
				column.addBlockItem(block);
			} else {
				block.addTextLine(line);
			}
			int last = column.items.size() - 1;
			if (last >= 0 && column.items.lastElement() == block) {
				// the block's bounds grew: keep the column's up to date
				column.left = Math.min(column.left, block.left);
				column.top = Math.min(column.top, block.top);
				column.right = Math.max(column.right, block.right);
				column.bottom = Math.max(column.bottom, block.bottom);
			}
		}
		if (!column.items.isEmpty()) {
			columns.addElement(column);
		}
		imageColumns = new Vector();
		if (!images.isEmpty()) {
			Column pictures = new Column(2, 1);
			for (int i = 0; i < images.size(); ++i) {
				pictures.addSpanItem(new Span((ImageElement) images.elementAt(i), i));
			}
			imageColumns.addElement(pictures);
		}
		boxes = new int[box.size() * 4];
		for (int i = 0; i < box.size(); ++i) {
			System.arraycopy((int[]) box.elementAt(i), 0, boxes, 4 * i, 4);
		}
	}

	/** The advances from the font's widths, so that a gap a TJ array leaves shows as one. */
	private static float[] advances(TextLine line, int size) {
		float[] advance = new float[line.length];
		if (line.metrics != null && line.metrics.font != null && line.direction == 0) {
			line.metrics.font.getCharMetrics(line.codes, 0, line.length, size, advance);
		}
		return advance;
	}

	/** A glyph at x on baseline starts a new line: off the last glyph's baseline, or back left of it. */
	private static boolean newLine(int x, int baseline, int size, int lastRight, int lastBaseline, int lastSize) {
		return Math.abs(baseline - lastBaseline) > Math.max(size, lastSize) / 2 || x < lastRight - size;
	}

	/** Where the character i of the line ends. */
	private static int right(TextLine line, int i, float[] advance, int size) {
		int x = line.glyphPositions[2 * i];
		if (i + 1 < line.length && line.codes[i + 1] == line.codes[i] && line.glyphPositions[2 * i + 2] == x
				&& line.glyphPositions[2 * i + 3] == line.glyphPositions[2 * i + 1]) {
			// one glyph's characters (a ligature's): the last one takes the glyph's width
			return x;
		}
		int right = i + 1 < line.length ? line.glyphPositions[2 * i + 2] : line.bounds.left + line.bounds.width;
		if (advance[i] > 0 && x + advance[i] < right) {
			right = x + Math.round(advance[i]);
		}
		return right <= x ? x + size / 2 : right;
	}

	private void addChar(Vector box, char c, int left, int top, int right, int bottom) {
		text.append(c);
		box.addElement(new int[] {left, top, right, bottom});
	}

	public void attach(int pageNum, PdfPageRenderer renderer) {
		this.pageNum = pageNum;
	}

	public String getText() {
		return text != null ? text.toString() : "";
	}

	private int count() {
		return boxes.length / 4;
	}

	/**
	 * The index of the character under (x, y), or of the nearest one; -1 without text. In the
	 * reading view (pageNums), as it laid the characters out, of the screen that holds the point.
	 */
	private int charAt(int x, int y, boolean nearest, boolean pageNums) {
		int[] boxes = pageNums && flowBoxes != null ? flowBoxes : this.boxes;
		int best = -1;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < count(); ++i) {
			int l = boxes[4 * i];
			int t = boxes[4 * i + 1];
			int r = boxes[4 * i + 2];
			int b = boxes[4 * i + 3];
			if (boxes != this.boxes && (l < 0 || screenWidth > 0 && l / screenWidth != Math.max(0, x) / screenWidth)) {
				continue;
			}
			if (x >= l && x < r && y >= t && y <= b) {
				return i;
			}
			if (nearest) {
				double dx = x < l ? (double) l - x : x >= r ? (double) x - r : 0;
				double dy = y < t ? (double) t - y : y > b ? (double) y - b : 0;
				double d = dx * dx + 4 * dy * dy;
				if (d < bestDist) {
					bestDist = d;
					best = i;
				}
			}
		}
		return best;
	}

	/**
	 * The reading view: lays the text blocks out again, their words wrapped to the view's width
	 * less the gap on each side, line under line, in screens of the view's height side by side
	 * (one long column when the layout is vertical, flag 0x20000). getLinks then holds a block per
	 * line, in page pixels from the page's corner. Returns the content's height (its width across
	 * the screens), or 0 without text.
	 */
	public int findCharIndex(int viewWidth, int viewHeight, int gap, int scale, int baseHeight, int dpi, int flags) {
		reflowed = null;
		flowBoxes = null;
		if (columns == null || columns.isEmpty() || viewWidth <= 2 * gap) {
			return 0;
		}
		boolean vertical = (flags & 0x20000) != 0;
		Column out = new Column(1, 0);
		int[] flow = new int[boxes.length];
		Arrays.fill(flow, -1);
		int screen = 0;
		int y = gap;
		for (int c = 0; c < columns.size(); ++c) {
			Vector blocks = ((Column) columns.elementAt(c)).items;
			for (int b = 0; b < blocks.size(); ++b) {
				Block block = (Block) blocks.elementAt(b);
				Vector words = words(block);
				for (int first = 0, next; first < words.size(); first = next) {
					// as many words as fit on the line, one at least
					int width = 0;
					int ascent = 0;
					int descent = 0;
					for (next = first; next < words.size(); ++next) {
						Vector word = (Vector) words.elementAt(next);
						int w = wordWidth(word) + (next > first ? space(block, word) : 0);
						if (next > first && width + w > viewWidth - 2 * gap) {
							break;
						}
						width += w;
						for (int g = 0; g < word.size(); ++g) {
							int[] glyph = (int[]) word.elementAt(g);
							TextLine line = (TextLine) block.textLines.elementAt(glyph[0]);
							int baseline = line.glyphPositions[2 * glyph[1] + 1];
							ascent = Math.max(ascent, baseline - line.bounds.top);
							descent = Math.max(descent, line.bounds.top + line.bounds.height - baseline);
						}
					}
					if (!vertical && y > gap && y + ascent + descent > viewHeight - gap) {
						++screen;
						y = gap;
					}
					Block row = new Block();
					Vector parts = new Vector();
					int x = screen * viewWidth + gap;
					for (int k = first; k < next; ++k) {
						Vector word = (Vector) words.elementAt(k);
						x += k > first ? space(block, word) : 0;
						TextLine part = null;
						for (int g = 0; g < word.size(); ++g) {
							int[] glyph = (int[]) word.elementAt(g);
							TextLine line = (TextLine) block.textLines.elementAt(glyph[0]);
							if (part == null || part.metrics != line.metrics) {
								part = new TextLine(new IntRect(x, y, 0, ascent + descent), line.metrics);
								part.direction = line.direction;
								parts.addElement(part);
							}
							part.addChar(line.chars[glyph[1]], line.codes[glyph[1]], x, y + ascent);
							int at = 4 * ((int[]) lineChars.get(line))[glyph[1]];
							flow[at] = x;
							flow[at + 1] = y;
							flow[at + 2] = x + glyph[2];
							flow[at + 3] = y + ascent + descent;
							x += glyph[2];
							part.setEndPoint(x, y);
						}
					}
					// the block's bounds from its parts' final ones
					for (int p = 0; p < parts.size(); ++p) {
						row.addTextLine((TextLine) parts.elementAt(p));
					}
					out.addBlockItem(row);
					y += (ascent + descent) * 6 / 5;
				}
			}
		}
		reflowed = new Vector();
		reflowed.addElement(out);
		flowBoxes = flow;
		screenWidth = vertical ? 0 : viewWidth;
		return vertical ? y + gap : (screen + 1) * viewWidth;
	}

	/** The block's words in order, each a Vector of its glyphs: line index, character index, width. */
	private static Vector words(Block block) {
		Vector words = new Vector();
		Vector word = null;
		int lastRight = 0;
		int lastBaseline = 0;
		int lastSize = 0;
		for (int l = 0; l < block.textLines.size(); ++l) {
			TextLine line = (TextLine) block.textLines.elementAt(l);
			int size = Math.max(1, line.getFontSize());
			float[] advance = advances(line, size);
			for (int i = 0; i < line.length; ++i) {
				int x = line.glyphPositions[2 * i];
				int baseline = line.glyphPositions[2 * i + 1];
				char c = line.chars[i] != 0 ? line.chars[i] : line.codes[i];
				// a break where the text line shows a space, as finish() does
				if (word == null || newLine(x, baseline, size, lastRight, lastBaseline, lastSize)
						|| x - lastRight > size / 4) {
					word = null;
				}
				lastRight = right(line, i, advance, size);
				lastBaseline = baseline;
				lastSize = size;
				if (Character.isWhitespace(c)) {
					word = null;
				} else {
					if (word == null) {
						word = new Vector();
						words.addElement(word);
					}
					word.addElement(new int[] {l, i, lastRight - x});
				}
			}
		}
		return words;
	}

	private static int wordWidth(Vector word) {
		int w = 0;
		for (int g = 0; g < word.size(); ++g) {
			w += ((int[]) word.elementAt(g))[2];
		}
		return w;
	}

	/** The space before the word: a third of its font's size. */
	private static int space(Block block, Vector word) {
		TextLine line = (TextLine) block.textLines.elementAt(((int[]) word.firstElement())[0]);
		return Math.max(1, line.getFontSize() / 3);
	}

	/** Ranges (x first, y last character) of the places where terms occur in the text. */
	public Vector search(String terms, boolean countHtml, boolean ignorePunc, boolean ignoreCase) {
		Vector found = new Vector();
		String t = getText();
		String s = terms;
		if (ignoreCase) {
			t = t.toLowerCase();
			s = s.toLowerCase();
		}
		if (s.length() == 0) {
			return found;
		}
		for (int i = t.indexOf(s); i >= 0; i = t.indexOf(s, i + s.length())) {
			found.addElement(new CharRange(i, i + s.length() - 1));
		}
		return found;
	}

	/**
	 * The range of characters from the one at start to the one at end, widened to whole words,
	 * lines or paragraphs when asked; null when there is no text there.
	 */
	public CharRange getSelection(Point start, Point end, boolean findWord, boolean pageNums, boolean selectLine,
			boolean selectParagraph) {
		int a = charAt(start.x, start.y, true, pageNums);
		int b = charAt(end.x, end.y, true, pageNums);
		if (a < 0 || b < 0) {
			return null;
		}
		if (a > b) {
			int t = a;
			a = b;
			b = t;
		}
		String s = getText();
		if (findWord || selectLine || selectParagraph) {
			while (a > 0 && !boundary(s.charAt(a - 1), selectLine, selectParagraph)) {
				--a;
			}
			while (b < s.length() && !boundary(s.charAt(b), selectLine, selectParagraph)) {
				++b;
			}
			return new CharRange(a, b - 1);
		}
		return new CharRange(a, b);
	}

	private static boolean boundary(char c, boolean line, boolean paragraph) {
		return line || paragraph ? c == '\n' : !Character.isLetterOrDigit(c);
	}

	/** One rectangle per line of the characters in range; in the reading view (pageNums), as it laid them out. */
	public Paragraph getTextRects(CharRange range, boolean merge, boolean pageNums) {
		int[] boxes = pageNums && flowBoxes != null ? flowBoxes : this.boxes;
		Vector rects = new Vector();
		if (range == null) {
			return new Paragraph(rects, 1);
		}
		IntRect cur = null;
		int end = Math.min(range.y + 1, count());
		for (int i = Math.max(0, range.x); i < end; ++i) {
			if (text.charAt(i) == '\n') {
				cur = null;
				continue;
			}
			if (boxes[4 * i] < 0) {
				continue;
			}
			IntRect r = new IntRect(boxes[4 * i], boxes[4 * i + 1], boxes[4 * i + 2] - boxes[4 * i], boxes[4 * i + 3] - boxes[4 * i + 1]);
			if (cur != null && Math.abs(cur.top - r.top) <= Math.max(cur.height, r.height) / 2) {
				cur.unionWith(r);
			} else {
				cur = r;
				rects.addElement(cur);
			}
		}
		// text paragraphs are flagged 1; every rect runs left to right (direction 0)
		Vector directions = new Vector();
		for (int i = 0; i < rects.size(); ++i) {
			directions.addElement(Integer.valueOf(0));
		}
		return new Paragraph(rects, null, directions, getText().substring(Math.max(0, Math.min(range.x, end)), end), 1);
	}

	/** The rectangles of the text between each pair of points. */
	public Paragraph getHighlights(Vector devPts, boolean pageNums) {
		Vector rects = new Vector();
		for (int i = 0; i + 1 < devPts.size(); i += 2) {
			CharRange range = getSelection((Point) devPts.elementAt(i), (Point) devPts.elementAt(i + 1), false, pageNums, false, false);
			if (range != null) {
				rects.addAll(getTextRects(range, true, pageNums).items);
			}
		}
		return new Paragraph(rects, 0);
	}

	/** The rectangles of each of the ranges. */
	public Paragraph getHighlightRects(Vector ranges, boolean merge, boolean pageNums) {
		Vector rects = new Vector();
		for (int i = 0; i < ranges.size(); ++i) {
			rects.addAll(getTextRects((CharRange) ranges.elementAt(i), merge, pageNums).items);
		}
		return new Paragraph(rects, 0);
	}

	/** The text block under the point, as a section with its bounds; null when there is none. */
	public Section findLink(Point p, boolean pageNums) {
		Vector columns = pageNums ? getLinks() : this.columns;
		if (columns == null) {
			return null;
		}
		for (int c = 0; c < columns.size(); ++c) {
			Column column = (Column) columns.elementAt(c);
			for (int i = 0; i < column.items.size(); ++i) {
				Block b = (Block) column.items.elementAt(i);
				if (p.x >= b.left && p.x <= b.right && p.y >= b.top && p.y <= b.bottom) {
					Section s = new Section(b.left, b.top, b.right, b.bottom, 0, i, 0, 1, 1);
					s.addItem(b);
					return s;
				}
			}
		}
		return null;
	}

	public boolean hitTest(Point p, boolean pageNums) {
		return charAt(p.x, p.y, false, pageNums) >= 0;
	}

	/** The page position of the character at range.x. */
	public PagePoint toPageCoords(CharRange range, boolean pageNums) {
		if (range == null || range.x < 0 || range.x >= count()) {
			return new PagePoint();
		}
		return new PagePoint(boxes[4 * range.x], boxes[4 * range.x + 1]);
	}

	public PagePoint toPagePoint(int x, int y) {
		return new PagePoint(x, y);
	}

	public void setRegion(int num, int width, int height) {
		this.pageNum = num;
	}

	/**
	 * The link annotations of the page, each a Paragraph with its rect in page pixels: flagged 3
	 * with the destination as pdfObject, or 4 with the web address as text. In the reading view
	 * (pageNums), the rects are those of the text inside the link as it laid it out.
	 */
	public Vector getAnnotations(int pageIndex, boolean pageNums) {
		Vector links = new Vector();
		Object annots = renderer.getPageResource(pageIndex).getAnnots();
		if (!(annots instanceof PDFArray)) {
			return links;
		}
		PDFArray a = (PDFArray) annots;
		for (int i = 0; i < a.size(); ++i) {
			Object o = a.get(i);
			if (!(o instanceof PDFDict) || !"/Link".equals(((PDFDict) o).getResolved("/Subtype"))) {
				continue;
			}
			PDFDict annot = (PDFDict) o;
			Object r = annot.getResolved("/Rect");
			if (!(r instanceof PDFArray) || ((PDFArray) r).size() < 4) {
				continue;
			}
			PagePoint p1 = corner((PDFArray) r, 0, pageIndex);
			PagePoint p2 = corner((PDFArray) r, 2, pageIndex);
			Vector rects = new Vector();
			rects.addElement(new IntRect(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y)));
			if (pageNums && flowBoxes != null && (rects = reflowedRects((IntRect) rects.firstElement())).isEmpty()) {
				continue;
			}
			Object dest = annot.getResolved("/Dest");
			Object action = annot.getResolved("/A");
			if (dest == null && action instanceof PDFDict && "/GoTo".equals(((PDFDict) action).getResolved("/S"))) {
				dest = ((PDFDict) action).getResolved("/D");
			}
			if (dest != null) {
				links.addElement(new Paragraph(rects, PdfObject.wrap(dest), 3));
			} else if (action instanceof PDFDict && ((PDFDict) action).getResolved("/URI") instanceof PDFString) {
				links.addElement(new Paragraph(rects, ((PDFString) ((PDFDict) action).getResolved("/URI")).getValue(), 4));
			}
		}
		return links;
	}

	/** The reading view's rects of the characters whose middle lies in the page's rect r. */
	private Vector reflowedRects(IntRect r) {
		int first = -1;
		int last = -1;
		for (int i = 0; i < count(); ++i) {
			int x = (boxes[4 * i] + boxes[4 * i + 2]) / 2;
			int y = (boxes[4 * i + 1] + boxes[4 * i + 3]) / 2;
			if (x >= r.left && x < r.left + r.width && y >= r.top && y < r.top + r.height) {
				first = first < 0 ? i : first;
				last = i;
			}
		}
		return first < 0 ? new Vector() : getTextRects(new CharRange(first, last), false, true).items;
	}

	private PagePoint corner(PDFArray rect, int i, int pageIndex) {
		float x = ((Number) rect.get(i)).floatValue();
		float y = ((Number) rect.get(i + 1)).floatValue();
		return renderer.toDevicePoint((int) (x * 100), (int) (y * 100), pageIndex);
	}

	/** The text columns of the page, for the reading view. */
	public Vector getLinks() {
		return reflowed != null ? reflowed : columns;
	}

	public Vector getImages() {
		return imageColumns;
	}

	public void recycle() {
		lines.removeAllElements();
		shapes.removeAllElements();
		images.removeAllElements();
		columns = null;
		reflowed = null;
		flowBoxes = null;
		lineChars.clear();
		imageColumns = new Vector();
	}
}
