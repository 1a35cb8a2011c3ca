package tfm.border;

import com.tf.thinkdroid.write.viewer.CanvasPainter;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

/** Draws the box of borders around a paragraph or a group of paragraphs. */
public final class BorderRenderer {
    private BorderRenderer() {
    }

    /**
     * Where the lines go: bounds moved out by each line's distance from the text (its space, in
     * points) on the sides that have a line; with outside unset, bounds itself.
     */
    public static Rectangle measure(BorderProperties border, int mode, Rectangle bounds, boolean outside, boolean inclusive) {
        Rectangle r = new Rectangle(bounds);
        if (border == null || !outside) {
            return r;
        }
        int top = pad(border.getLine(0)), left = pad(border.getLine(1));
        int bottom = pad(border.getLine(2)), right = pad(border.getLine(3));
        r.x -= left;
        r.y -= top;
        r.width += left + right;
        r.height += top + bottom;
        return r;
    }

    private static int pad(BorderLine line) {
        return BorderPainter.isVisible(line) ? Math.round(UnitConverter.toPixels(line.space * 20)) : 0;
    }

    public static void paint(CanvasPainter g, BorderProperties border, Rectangle bounds, Rectangle lines) {
        if (border == null) {
            return;
        }
        for (int side = 0; side < 4; side++) {
            BorderPainter.drawBorder(g, side, border.getLine(side), lines != null ? lines : bounds);
        }
    }
}
