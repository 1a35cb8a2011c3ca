package com.tf.thinkdroid.show.text;

/**
 * The line under a stretch of text on a line: where it starts, its width, the baseline it lies
 * under, its thickness, type, colour and effect.
 */
public class BorderInfo {

    public float x;

    public float y;

    public float width;

    public float thickness;

    public int type;

    public int color;

    public TextEffect effect = TextEffect.none;
}
