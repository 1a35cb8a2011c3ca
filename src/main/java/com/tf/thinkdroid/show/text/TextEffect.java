package com.tf.thinkdroid.show.text;

/**
 * The effect a border of text is drawn with.
 */
public enum TextEffect {
    none, shadow, emboss, engrave
}
