/*
 * Groups constants used by shape code: preset Dimension sizes, several of them sharing values
 * under different names; default pen and brush colors; four MSOColor values; and two square-root
 * factors. Classes that implement the interface, such as ShapeGeometry, can use these names
 * without qualification.
 */
package vml.style;

import com.tf.drawing.MSOColor;

import java.awt.Dimension;
import java.awt.Color;
import java.awt.SystemColor;

public interface ShapeConstants {
    public static final Dimension SIZE_WIDE_SMALL = new Dimension(132, 16), SIZE_WIDE_MEDIUM = new Dimension(105, 16), SIZE_WIDE_LARGE = new Dimension(125, 20),
        SIZE_WIDE_ALT = new Dimension(105, 16), SIZE_TALL_SMALL = new Dimension(45, 52), SIZE_TALL_ALT = new Dimension(45, 52), SIZE_SQUARE_SMALL = new Dimension(45, 45),
        SIZE_TALL_MEDIUM = new Dimension(45, 65), SIZE_ROUND_SMALL = new Dimension(42, 42), SIZE_ROUND_ALT = new Dimension(42, 42), SIZE_TALL_LARGE = new Dimension(45, 65),
        SIZE_ICON_SMALL = new Dimension(30, 29), SIZE_ICON_ALT = new Dimension(30, 29), SIZE_ICON_OTHER = new Dimension(30, 29), SIZE_ICON_EXTRA = new Dimension(30, 29),
        SIZE_SQUARE_MEDIUM = new Dimension(45, 45), SIZE_TALL_WIDE = new Dimension(45, 52), SIZE_TALL_WIDE_ALT = new Dimension(45, 52), SIZE_SHORT_TALL = new Dimension(45, 35),
        SIZE_TINY = new Dimension(2, 2);

    /**
     * Both defaults are java.awt.SystemColor entries for caption text, so their actual colors
     * follow the desktop's current settings.
     */
    public static final Color DEFAULT_PEN = SystemColor.activeCaptionText;

    public static final Color DEFAULT_BRUSH = SystemColor.inactiveCaptionText;

    public static final MSOColor GRAY_COLOR = new MSOColor(new Color(8421504));
    public static final MSOColor COLOR_ONE = new MSOColor(278462961);
    public static final MSOColor COLOR_TWO = new MSOColor(275121139);
    public static final MSOColor DARK_GRAY_COLOR = new MSOColor(new Color(13355979));

    /**
     * HALF_SQRT3 is about 0.866 and SQRT2 about 1.414; ShapeGeometry returns each of them with
     * either sign as a rotation factor.
     */
    public static final double HALF_SQRT3 = Math.sqrt(3.0) / 2.0, SQRT2 = Math.sqrt(2.0);
}
