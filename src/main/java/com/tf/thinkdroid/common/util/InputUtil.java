package com.tf.thinkdroid.common.util;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Limits on what a user can type.
 */
public final class InputUtil {

    private InputUtil() {
    }

    public static void setMaxLength(TextView view, int maxLength) {
        view.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }
}
