package com.tf.thinkdroid.show.text;

/**
 * The vertical metrics of the glyphs of a font at a size, in pixels (ascent is negative).
 */
public class GlyphMetrics {

    public float ascent;

    public float descent;

    public float leading;
}
