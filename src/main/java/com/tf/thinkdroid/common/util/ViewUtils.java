package com.tf.thinkdroid.common.util;

import android.view.View;
import android.view.ViewParent;

/**
 * Facts about views in a hierarchy.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return the nearest parent that holds both views, or null if they are in no common hierarchy
     */
    public static ViewParent findCommonParent(View a, View b) {
        for (ViewParent p = a.getParent(); p != null; p = p.getParent()) {
            for (ViewParent q = b.getParent(); q != null; q = q.getParent()) {
                if (p == q) {
                    return p;
                }
            }
        }
        return null;
    }
}
