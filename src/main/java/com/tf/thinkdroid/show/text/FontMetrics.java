package com.tf.thinkdroid.show.text;

/**
 * The vertical metrics of a font at a size, in pixels (ascent is negative, above the baseline).
 */
public class FontMetrics {

    public float ascent;

    public float descent;

    public float leading;
}
