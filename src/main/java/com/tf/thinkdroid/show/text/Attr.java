/*
 * Holds one run's text look and builds from it, on demand, an Android Paint and two sets of
 * vertical metrics, caching all three. Each setter that affects the Paint drops the three caches
 * through changed(); the zoom alone only drops the zoomed font metrics, because getPaint sets the
 * text size again on every call. Drawing uses fontSize × scale × zoom, while widths and
 * GlyphMetrics are measured at fontSize × scale, so they do not change with the zoom.
 */
package com.tf.thinkdroid.show.text;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The look of a run of text as it is drawn: font, size (pixels), style, colour, spacing, the
 * line drawn under it and the zoom it is drawn at. Widths are measured without the zoom.
 */
public class Attr implements Cloneable {

    /** Font style flags (see ParagraphUtils.getFontStyleFlags). */
    public static final int BOLD = 1, ITALIC = 2, UNDERLINE = 4, STRIKE = 8, SHADOW = 16, EMBOSS = 32,
            ENGRAVE = 64, ALL_CAPS = 128;

    private String fontName = "sans-serif";

    private float fontSize = 12f;

    private int fontStyle;

    private int color = 0xFF000000;

    private float scale = 1f;

    private float zoom = 1f;

    private int charSpacing;

    private int charScale = 100;

    private int kerning;

    private int spacingBefore;

    private int spacingAfter;

    private boolean primaryDecoration;

    private boolean secondaryDecoration;

    private BorderStyle border;

    private Paint paint;

    private FontMetrics fontMetrics;

    private GlyphMetrics metrics;

    public Attr copy() {
        try {
            // super.clone copies every field, sharing the BorderStyle; the caches are cleared so
            // the copy builds its own Paint instead of sharing a mutable one with this object.
            Attr copy = (Attr) super.clone();
            copy.paint = null;
            copy.fontMetrics = null;
            copy.metrics = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** The paint of the text at its size, scale and zoom. */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // BOLD and ITALIC are applied twice: once as the typeface style and again below as
            // fake bold and a skew of -0.25.
            int style = ((fontStyle & BOLD) != 0 ? Typeface.BOLD : 0) | ((fontStyle & ITALIC) != 0 ? Typeface.ITALIC : 0);
            paint.setTypeface(Typeface.create(fontName, style));
            paint.setFakeBoldText((fontStyle & BOLD) != 0);
            paint.setTextSkewX((fontStyle & ITALIC) != 0 ? -0.25f : 0f);
            paint.setStrikeThruText((fontStyle & STRIKE) != 0 || secondaryDecoration);
            // charScale is a percentage: 100 draws glyphs at normal width, 150 stretches them to
            // 1.5 times.
            paint.setTextScaleX(charScale / 100f);
            paint.setColor(color);
        }
        // Set on every call, outside the cache, so a zoom change needs no rebuild; the floor keeps
        // the size at one pixel or more. Example: size 12, scale 1.5, zoom 2 gives 36.
        paint.setTextSize(Math.max(1f, fontSize * scale * zoom));
        return paint;
    }

    /** The width of the text without the zoom, in pixels. */
    public float getStringWidth(String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Paint p = getPaint();
        // The cached Paint is switched to the unzoomed size only for this measurement and then
        // restored, so a caller drawing with getPaint() keeps the zoomed size.
        float saved = p.getTextSize();
        p.setTextSize(Math.max(1f, fontSize * scale));
        // charSpacing adds a twentieth of a pixel per unit to each character: 40 on "abc" adds 2 ×
        // 3 = 6 pixels.
        float width = p.measureText(text) + charSpacing / 20f * text.length();
        p.setTextSize(saved);
        return width;
    }

    public void updateFontMetrics() {
        Paint p = getPaint();
        // Read at the zoomed size, unlike updateMetrics, so these values scale with the zoom and
        // are dropped by setZoom.
        Paint.FontMetrics m = p.getFontMetrics();
        fontMetrics = new FontMetrics();
        fontMetrics.ascent = m.ascent;
        fontMetrics.descent = m.descent;
        fontMetrics.leading = m.leading;
    }

    public FontMetrics getFontMetrics() {
        if (fontMetrics == null) {
            updateFontMetrics();
        }
        return fontMetrics;
    }

    public void updateMetrics() {
        Paint p = getPaint();
        float saved = p.getTextSize();
        // Same unzoomed size as getStringWidth, so glyph metrics and widths share one scale.
        p.setTextSize(Math.max(1f, fontSize * scale));
        Paint.FontMetrics m = p.getFontMetrics();
        p.setTextSize(saved);
        metrics = new GlyphMetrics();
        metrics.ascent = m.ascent;
        metrics.descent = m.descent;
        metrics.leading = m.leading;
    }

    public GlyphMetrics getMetrics() {
        if (metrics == null) {
            updateMetrics();
        }
        return metrics;
    }

    private void changed() {
        paint = null;
        fontMetrics = null;
        metrics = null;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        // Null falls back to the default family, so Typeface.create always gets a name.
        this.fontName = fontName != null ? fontName : "sans-serif";
        changed();
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        changed();
    }

    public void setFontSize(int fontSize) {
        setFontSize((float) fontSize);
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        changed();
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setBold(boolean bold) {
        setFontStyle(bold ? fontStyle | BOLD : fontStyle & ~BOLD);
    }

    public void setItalic(boolean italic) {
        setFontStyle(italic ? fontStyle | ITALIC : fontStyle & ~ITALIC);
    }

    public boolean isShadow() {
        return (fontStyle & SHADOW) != 0;
    }

    public boolean isEmboss() {
        return (fontStyle & EMBOSS) != 0;
    }

    public boolean isEngrave() {
        return (fontStyle & ENGRAVE) != 0;
    }

    public boolean isAllCaps() {
        return (fontStyle & ALL_CAPS) != 0;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public void setScale(float scale) {
        this.scale = scale;
        changed();
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        // Only the zoomed font metrics depend on the zoom; the Paint and GlyphMetrics stay valid.
        fontMetrics = null;
    }

    public void setCharSpacing(int charSpacing) {
        // Read only by getStringWidth, on each call, so no cache needs dropping.
        this.charSpacing = charSpacing;
    }

    public void setCharScale(int charScale) {
        // Zero or negative falls back to 100, so setTextScaleX never gets a non-positive factor.
        this.charScale = charScale <= 0 ? 100 : charScale;
        changed();
    }

    public void setKerning(int kerning) {
        this.kerning = kerning;
    }

    public int getSpacingBefore() {
        return spacingBefore;
    }

    public void setSpacingBefore(int spacingBefore) {
        this.spacingBefore = spacingBefore;
    }

    public int getSpacingAfter() {
        return spacingAfter;
    }

    public void setSpacingAfter(int spacingAfter) {
        this.spacingAfter = spacingAfter;
    }

    public void setPrimaryDecoration(boolean decoration) {
        this.primaryDecoration = decoration;
        changed();
    }

    public void setSecondaryDecoration(boolean decoration) {
        this.secondaryDecoration = decoration;
        changed();
    }

    public BorderStyle getBorder() {
        return border;
    }

    public void setBorderStyle(BorderStyle border) {
        this.border = border;
    }
}
