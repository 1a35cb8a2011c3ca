package com.tf.thinkdroid.common.app;

import android.content.res.Resources;

/**
 * The screen's facts that drawing code scales by: its density in dots per inch, and whether to smooth
 * edges.
 */
public final class DisplaySettings {

    public static final float dpi = Resources.getSystem().getDisplayMetrics().densityDpi;

    public static final boolean antiAlias = true;

    private DisplaySettings() {
    }
}
