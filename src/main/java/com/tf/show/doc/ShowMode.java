package com.tf.show.doc;

/**
 * How a slide show is presented.
 */
public enum ShowMode {
    PRESENTER, BROWSE, KIOSK
}
