/*
 * Static helpers that split a packed RGB int into 8-bit channels and rebuild an opaque ARGB int,
 * used to darken colors in steps.
 */
package app.chart.view;

class ColorUtil {

    public static int getRed(int color) {
        return (color >> 16) & 0xff;
    }

    public static int getGreen(int color) {
        return (color >> 8) & 0xff;
    }

    public static int getBlue(int color) {
        return color & 0xff;
    }

    public static int makeArgb(int r, int g, int b) {
                return (0xff << 24) |  r << 16 | g << 8 | b;
    }

    /**
     * Each channel is multiplied by 0.7 and truncated, so red 200 becomes 140; the input's alpha
     * is dropped.
     */
    public static int darken(int color) {
        return
            makeArgb(
                (int) (getRed(color) * 0.7),
                (int) (getGreen(color) * 0.7),
                (int) (getBlue(color) * 0.7));
    }

    public static int darkenRepeated(int color, int count) {
        for (int i = count -1; i >= 0; --i) {
            color = darken(color);
        }
        return color;
    }

}
