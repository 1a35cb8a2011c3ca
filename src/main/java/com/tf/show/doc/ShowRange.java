package com.tf.show.doc;

/**
 * Which slides a slide show shows.
 */
public enum ShowRange {
    ALL_SLIDES, SLIDE_RANGE, CUSTOM_SHOW
}
