package com.tf.thinkdroid.common.app;

import android.app.Activity;

/**
 * Applies the preferences that all viewers share before each applies its own (updateWithPreferences).
 * The viewers of this program share none: each has its own preference screen.
 */
final class PreferenceHelper {

    private PreferenceHelper() {
    }

    static void apply(Activity activity) {
    }
}
