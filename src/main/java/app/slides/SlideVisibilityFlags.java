/*
 * Keeps one process-wide visible flag per slide index in a static map; an index that was never set
 * reads as false.
 */
package app.slides;

import android.util.SparseBooleanArray;

public class SlideVisibilityFlags {
    private static SparseBooleanArray flags = new SparseBooleanArray();

    public static void setFlag(int index, boolean isVisible) {
        flags.put(index, isVisible);
    }

    public static boolean getFlag(int index) {
        final Boolean isVisible = flags.get(index);
        return isVisible != null ? isVisible : false;
    }
}
