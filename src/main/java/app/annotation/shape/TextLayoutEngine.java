/*
 * Lays out a free-text annotation's text into TextLine shapes and a linked chain of per-character
 * Glyphs. layoutText resets state, splitByScript cuts the text into Latin, Hangul, Kana and Han
 * runs, and createRun gives each run a font. wrapLine then places each run's characters, breaking
 * at newlines, spaces or the right edge of the content area. A shared PointF carries the pen from
 * run to run, and with auto-size on, shiftY grows the annotation's height when lines pass the
 * bottom. The target must be a FreeTextAnnotation, and initFont must run before layout because
 * Latin runs use baseFont.
 */
package app.annotation.shape;

import android.graphics.PointF;
import app.pdf.draw.FontMetrics;
import app.pdf.draw.IntRect;
import app.pdf.draw.TextLine;
import tfm.layout.Glyph;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class TextLayoutEngine extends TextAppearance {
    /**
     * Font for Latin runs, built by initFont.
     */
    FontBase baseFont;
    /**
     * Glyphs in text order; addGlyph links each one to its neighbours.
     */
    protected Vector glyphs = new Vector();
    /**
     * Fonts created during one layout, searched by font key in createRun and cleared by
     * layoutText.
     */
    protected ArrayList fontCache = new ArrayList();
    protected Vector textLines = new Vector();

    TextLayoutEngine(Annotation annotation) {
        super(annotation);
    }

    // grows the owner's bounds so that the required bottom fits
    private int shiftY(int required, int limit) {
        IntRect bounds = target.getBounds();
        // For example, required 120 with limit 100 adds 20 to the height, and 120 is returned as
        // the new bottom.
        bounds.height = bounds.height + (required - limit);
        target.setBounds(bounds);
        return required;
    }

    // 1 = latin, 2 = hangul, 3 = kana, 4 = han
    private int classifyChar(String text, int index) {
        int codePointAt = text.codePointAt(index);
        if (isHangul(codePointAt)) {
            return 2;
        }
        if (isKana(codePointAt)) {
            return 3;
        }
        return isHan(codePointAt) ? 4 : 1;
    }

    private String fontNameFor(int script) {
        // Gives the cache key for a script: 1 maps to Helv, 2 to the UniKS name, and 3 and 4 share
        // the UniJIS name, so Kana and Han runs can share one cached font.
        return script != 1 ? script != 2 ? "DroidSansFallback-UniJIS-UCS2-H" : "DroidSansFallback-UniKS-UCS2-H" : "Helv";
    }

    /**
     * Numbers each glyph one past the previous glyph; the first glyph of a layout keeps its
     * initial index.
     */
    private void addGlyph(char ch, int x, int y, int width, int height, char code, TextLine textLine) {
        Glyph glyph = new Glyph(x, y, x + width, y + height, y + height, ch, code, textLine);
        if (!glyphs.isEmpty()) {
            Glyph last = (Glyph) glyphs.lastElement();
            glyph.prev = last;
            if (last != null) {
                last.next = glyph;
                glyph.index = last.index + 1;
            }
        }
        glyphs.add(glyph);
    }

    private String cmapFor(int script) {
        if (script != 2) {
            if (script != 3 && script != 4) {
                return "WinAnsiEncoding";
            }
            return "UniJIS-UCS2-H";
        }
        return "UniKS-UCS2-H";
    }

    private boolean containsHan(String text) {
        int length = text.length();
        boolean found = false;
        for (int i = 0; i < length; i++) {
            if (isHan(text.codePointAt(i))) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Covers Hangul Jamo U+1100–U+11FF, compatibility Jamo U+3130–U+318F and syllables
     * U+AC00–U+D7A3.
     */
    private boolean isHangul(int codePoint) {
        return (codePoint >= 4352 && codePoint <= 4607) || (codePoint >= 12592 && codePoint <= 12687) || (codePoint >= 44032 && codePoint <= 55203);
    }

    private boolean containsHangul(String text) {
        int length = text.length();
        boolean found = false;
        for (int i = 0; i < length; i++) {
            if (isHangul(text.codePointAt(i))) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Covers Hiragana U+3040–U+309F and Katakana U+30A0–U+30FF.
     */
    private boolean isKana(int codePoint) {
        return (codePoint >= 12352 && codePoint <= 12447) || (codePoint >= 12448 && codePoint <= 12543);
    }

    private boolean containsKana(String text) {
        int length = text.length();
        boolean found = false;
        for (int i = 0; i < length; i++) {
            if (isKana(text.codePointAt(i))) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Covers CJK Unified Ideographs U+4E00–U+9FFF.
     */
    private boolean isHan(int codePoint) {
        return codePoint >= 19968 && codePoint <= 40959;
    }

    /**
     * Text with no Hangul, Kana or Han becomes one Latin run; otherwise a run ends wherever a
     * character's class changes, and run ends are exclusive. For example, "ab가c" gives (1, 0, 2),
     * (2, 2, 3) and (1, 3, 4). Empty text takes the first branch, so classifyChar never reads
     * index 0 of an empty string.
     */
    protected ArrayList splitByScript(String text) {
        ArrayList runs = new ArrayList();
        if (!containsHan(text) && !containsHangul(text) && !containsKana(text)) {
            runs.add(createRun(1, 0, text.length()));
        } else {
            int script = classifyChar(text, 0);
            int length = text.length();
            int i = 0;
            int start = 0;
            while (i < length) {
                int current = classifyChar(text, i);
                if (current != script) {
                    runs.add(createRun(script, start, i));
                    start = i;
                }
                i++;
                script = current;
            }
            runs.add(createRun(script, start, length));
        }
        return runs;
    }

    /**
     * layoutText runs first so that any auto-size growth is already in the bounds handed to the
     * base class, and the rect argument is not used. The laid-out lines are appended after the
     * base shapes.
     */
    @Override
    public Vector buildShapes(IntRect rect, int option, boolean flag) {
        Vector textLines = layoutText();
        Vector shapes = super.buildShapes(target.getBounds(), option, flag);
        Enumeration elements = textLines.elements();
        while (elements.hasMoreElements()) {
            shapes.addElement((TextLine) elements.nextElement());
        }
        return shapes;
    }

    /**
     * Reuses a cached font whose key equals fontNameFor's name for the script. Otherwise Latin
     * takes baseFont, and other scripts get a DroidSansFallback font at line height with the
     * annotation's font color and the script's CMap; the new font stays cached for the rest of
     * this layout.
     */
    protected TextLineRun createRun(int script, int start, int end) {
        String fontName = fontNameFor(script);
        Iterator it = fontCache.iterator();
        while (it.hasNext()) {
            FontBase cached = (FontBase) it.next();
            if (cached.getFontKey().equals(fontName)) {
                return new TextLineRun(this, cached, start, end);
            }
        }
        FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) target;
        FontBase font = script == 1 ? baseFont : FontBase.fromNameAndEncoding("DroidSansFallback", getLineHeight(), freeTextAnnotation.getFontColor().toArgb(), cmapFor(script), freeTextAnnotation.fontSource.get());
        fontCache.add(font);
        return new TextLineRun(this, font, start, end);
    }

    FontBase createFont(FontMetrics fontMetrics) {
        return FontBase.fromMetrics(fontMetrics, target.fontSource.get());
    }

    /**
     * Adds characters from start to end, end exclusive, to the line and the glyph chain. A newline
     * goes into the line as a space with a zero-width glyph. Every caller passes end greater than
     * start, which the extent needs because it reads index end - 1.
     */
    protected void emitRun(String text, int start, int end, FontBase font, char[] codes, float[] widths, int[] positions, int top, int baseline, TextLine textLine) {
        int emSize = font.getEmSize();
        while (start < end) {
            char ch = text.charAt(start);
            if (ch == '\n') {
                textLine.addChar(' ', ' ', positions[start], baseline);
                addGlyph(ch, positions[start], top, 0, emSize, codes[start], textLine);
            } else {
                textLine.addChar(ch, codes[start], positions[start], baseline);
                addGlyph(ch, positions[start], top, (int) ((widths[start] == 0.0f ? font.computeWidthScale(widths) : widths[start]) + 0.5f), emSize, codes[start], textLine);
            }
            start++;
        }
        // The extent ends one pixel past the last character's right edge, so last position 40 with
        // width 6.3 gives 47, and it ends vertically at top plus the rounded descent.
        textLine.setExtent((int) (widths[end - 1] == 0.0f ? font.computeWidthScale(widths) : widths[end - 1]) + 1 + positions[end - 1], ((int) (font.getDescent() + 0.5f)) + top);
    }

    /**
     * Appends each finished line to lines and moves position to where the run ends; the outer loop
     * body runs once. New lines start at the content area's left edge and move down by
     * font.toPixels(0).
     */
    protected void wrapLine(String text, FontBase font, PointF position, Vector lines) {
        FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) target;
        float x = 0.0f;
        int y = 0;
        char[] codes = font.encodeChars(text, true);
        int length = codes.length;
        int[] positions = new int[length];
        IntRect contentRect = getContentRect();
        int argb = freeTextAnnotation.getFontColor().toArgb();
        // a run that continues earlier text only breaks its first character on a newline
        boolean continuation = lines.size() > 0;
        boolean done = false;
        while (!done) {
            x = position.x;
            y = (int) position.y;
            int lineBottom = y + font.getEmSize();
            float[] widths = font.measureChars(codes, 0, length);
            int emSize = font.getEmSize();
            int lineAdvance = font.toPixels(0);
            int baseline = y + font.getAscent();
            // Right and bottom are the last pixel inside the content area, inclusive.
            int right = contentRect.left + (contentRect.width - 1);
            int bottom = contentRect.top + (contentRect.height - 1);
            if (lineBottom > bottom && freeTextAnnotation.isAutoSize()) {
                bottom = shiftY(lineBottom, bottom);
                contentRect = getContentRect();
            }
            // Each run opens a fresh line at the pen position, even when it continues the previous
            // run's line.
            IntRect lineRect = new IntRect((int) x, y, 0, emSize);
            TextLine textLine = new TextLine(lineRect, font.getMetrics());
            textLine.color = argb;
            addLine(textLine);
            textLine.setClipBox(contentRect);
            int index = 0;
            int runStart = 0;
            int breakAt = -1;
            float width = -1.0f;
            while (index < length) {
                boolean wrap = false;
                char ch = text.charAt(index);
                float measured = widths[index];
                float cachedWidth;
                // zero widths use the font's default width, computed once
                if (measured == 0.0f) {
                    if (width == -1.0f) {
                        width = font.computeWidthScale(widths);
                    }
                    cachedWidth = width;
                } else {
                    cachedWidth = width;
                    width = measured;
                }
                positions[index] = (int) (0.5f + x);
                if (ch == '\n') {
                    wrap = true;
                    breakAt = index;
                } else if (ch == ' ') {
                    breakAt = index;
                }
                if (x + width > right) {
                    wrap = true;
                }
                if (wrap && (!continuation || ch == '\n')) {
                    // Without a space or newline, the break falls before the overflowing character
                    // but never before runStart, so a character wider than the line goes alone and
                    // the loop still advances. With 10-pixel characters from x 0 and right 100,
                    // index 10 overflows at x 100, indices 0–9 are emitted and index 10 starts the
                    // next line.
                    if (breakAt == -1) {
                        breakAt = Math.max(index - 1, runStart);
                    }
                    // A space or newline at breakAt is emitted with its line, so the next line
                    // starts after it.
                    emitRun(text, runStart, breakAt + 1, font, codes, widths, positions, y, baseline, textLine);
                    lines.addElement(textLine);
                    x = contentRect.left;
                    baseline += lineAdvance;
                    y += lineAdvance;
                    lineBottom += lineAdvance;
                    if (lineBottom > bottom && freeTextAnnotation.isAutoSize()) {
                        bottom = shiftY(lineBottom, bottom);
                        contentRect = getContentRect();
                    }
                    IntRect nextRect = new IntRect((int) x, y, 0, font.getEmSize());
                    textLine = new TextLine(nextRect, font.getMetrics());
                    textLine.color = argb;
                    textLine.setClipBox(contentRect);
                    addLine(textLine);
                    index = breakAt + 1;
                    breakAt = -1;
                    runStart = index;
                } else {
                    index++;
                    x = width + x;
                }
                continuation = false;
                // Restores the default width (or -1) so one character's measured width does not
                // carry into the next.
                width = cachedWidth;
            }
            // Characters after the last break form the final line, and the bounds grow again if
            // that line ends below the bottom.
            if (runStart < length) {
                if (lineBottom > bottom && freeTextAnnotation.isAutoSize()) {
                    shiftY(lineBottom, bottom);
                    contentRect = getContentRect();
                    textLine.setClipBox(contentRect);
                }
                emitRun(text, runStart, length, font, codes, widths, positions, y, baseline, textLine);
                lines.addElement(textLine);
            }
            done = true;
        }
        // The next run starts here, on the same line where this run ended.
        position.set(x, y);
    }

    /**
     * Builds the Latin font at line height from the annotation's font name, color and encoding; it
     * must run before layoutText.
     */
    void initFont() {
        FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) target;
        this.baseFont = FontBase.fromNameAndEncoding(freeTextAnnotation.getFontName(), getLineHeight(), freeTextAnnotation.getFontColor().toArgb(), target.getEncodingName(), target.fontSource.get());
    }

    /** Keeps every line opened by the layout, empty ones too, in order. */
    protected void addLine(TextLine textLine) {
        textLines.addElement(textLine);
    }

    /**
     * For example, a font pixel size of 50 gives a line height of 12.0.
     */
    float getLineHeight() {
        return ((FreeTextAnnotation) target).getFontPixelSize() * 0.24f;
    }

    /**
     * wrapLine reads this again after each shiftY, since the bounds it derives from have changed.
     */
    public IntRect getContentRect() {
        return ((FreeTextAnnotation) target).getInnerBounds();
    }

    /**
     * Clears glyphs, lines and cached fonts so each call starts fresh, and empty text yields no
     * lines. One pen, starting at the content area's top-left, is passed through every run.
     */
    protected Vector layoutText() {
        Vector vector = new Vector();
        this.glyphs.removeAllElements();
        this.textLines.removeAllElements();
        this.fontCache.clear();
        String text = target.getText();
        if (text.length() == 0) {
            return vector;
        }
        ArrayList runs = splitByScript(text);
        IntRect contentRect = getContentRect();
        PointF pointF = new PointF(contentRect.left, contentRect.top);
        Iterator it = runs.iterator();
        while (it.hasNext()) {
            TextLineRun textLineRun = (TextLineRun) it.next();
            wrapLine(text.substring(textLineRun.start, textLineRun.end), textLineRun.font, pointF, vector);
        }
        return vector;
    }
}
