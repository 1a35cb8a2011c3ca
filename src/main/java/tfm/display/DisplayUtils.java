package tfm.display;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

/**
 * Utility methods for display measurements.
 */
public final class DisplayUtils {
    private DisplayUtils() {}
    
    public static int getOrientation(Display display) {
        return display.getOrientation();
    }
    
    public static int getWidthPixels(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    
    public static int getHeightPixels(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    
    public static float getDpWidth(Display display) {
        if (DeviceProfile.isFallback()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // In fallback mode the dp values are pixels divided by density. For example,
            // 1080 px at density 2.0 gives 540.
            return displayMetrics.widthPixels / displayMetrics.density;
        }
        
        float result;
        // Pixels are scaled against a 1440-unit reference. For example, 1080 px with display.width
        // 2556 gives 1080 / 1.775 ≈ 608.5. A zero or missing profile dimension makes the divisor 0
        // and the result Infinity.
        if (isPortrait(display)) {
            result = getWidthPixels (display) /
                (DeviceProfile.getDisplayWidth () / 1440.0F);
        } else {
            // When not in ROTATION_0 or ROTATION_180 the device counts as rotated, so screen width is paired with
            // the profile's height.
            result = getWidthPixels(display) / (DeviceProfile.getDisplayHeight() /
                    1440.0F);
        }
        return result;
    }
    
    public static float getDpHeight(Display display) {
        if (DeviceProfile.isFallback()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return displayMetrics.heightPixels / displayMetrics.density;
        }
        
        float result;
        if (isPortrait(display)) {
            result = getHeightPixels (display) /
                (DeviceProfile.getDisplayHeight () / 1440.0F);
        } else {
            result = getHeightPixels(display) /
                (DeviceProfile.getDisplayWidth() / 1440.0F);
        }
        return result;
    }
    
    private static boolean isPortrait(Display display) {
        // ROTATION_0 and ROTATION_180 count as portrait.
        int rotation = getOrientation(display);
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }
}
