package com.tf.thinkdroid.common.widget;

/**
 * The items that an action bar popup offers (such as font names).
 */
public final class PopupItemProperties {

    private PopupItemProperties() {
    }

    /**
     * The set of a popup's items.
     */
    public static class PropertySet {
    }
}
