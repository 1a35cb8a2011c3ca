/*
 * Names frame drop-cap and text-wrap values by index; for example, wrap value 2 reads as "around".
 */
package com.tf.write.constant;

/** Value names of frame attributes. */
public final class FrameConstants {

    public static final String[] DROP_CAP_VALUES = {"none", "drop", "margin"};
    public static final String[] WRAP_VALUES = {"auto", "not-beside", "around", "tight", "through", "none"};

    private FrameConstants() {
    }
}
