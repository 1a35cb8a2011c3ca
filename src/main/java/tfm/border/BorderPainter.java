package tfm.border;

import android.graphics.Paint;

import com.tf.thinkdroid.write.viewer.CanvasPainter;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

/**
 * Draws one border line of a paragraph or a table cell. Sides: 0 top, 1 left, 2 bottom, 3 right,
 * 6 the diagonal from the top left corner, 7 the diagonal from the top right corner.
 */
public final class BorderPainter {
    private BorderPainter() {
    }

    /** Whether the line draws anything. */
    static boolean isVisible(BorderLine line) {
        return line != null && line.style != 0 && line.style != 66535 && line.style != -1;
    }

    /** The line's width in twips; its size is kept in eighths of a point. 0 for no line. */
    public static int getWidth(BorderLine line) {
        if (!isVisible(line)) {
            return 0;
        }
        int width = Math.max(line.width, 2) * 20 / 8;
        // double and triple lines take their lines and the gaps between them
        switch (line.style) {
            case 3:
            case 10:
                return width * 3;
            case 11:
                return width * 5;
            default:
                return width;
        }
    }

    /** Draws the line on a side of bounds, which is in pixels. */
    public static void drawBorder(CanvasPainter painter, int side, BorderLine line, Rectangle bounds) {
        if (!isVisible(line) || bounds == null) {
            return;
        }
        float w = Math.max(1f, UnitConverter.toPixels(Math.max(line.width, 2) * 20 / 8f));
        int color = line.color != null ? line.color.getRGB() : 0xff000000;
        Paint paint = painter.strokePaint(color, w);
        float x0 = bounds.x, y0 = bounds.y, x1 = bounds.x + bounds.width, y1 = bounds.y + bounds.height;
        boolean twice = line.style == 3 || line.style == 10;
        float gap = twice ? w * 2 : 0;
        switch (side) {
            case 0:
                painter.canvas.drawLine(x0, y0, x1, y0, paint);
                if (twice) painter.canvas.drawLine(x0, y0 + gap, x1, y0 + gap, paint);
                break;
            case 1:
                painter.canvas.drawLine(x0, y0, x0, y1, paint);
                if (twice) painter.canvas.drawLine(x0 + gap, y0, x0 + gap, y1, paint);
                break;
            case 2:
                painter.canvas.drawLine(x0, y1, x1, y1, paint);
                if (twice) painter.canvas.drawLine(x0, y1 - gap, x1, y1 - gap, paint);
                break;
            case 3:
                painter.canvas.drawLine(x1, y0, x1, y1, paint);
                if (twice) painter.canvas.drawLine(x1 - gap, y0, x1 - gap, y1, paint);
                break;
            case 6:
                painter.canvas.drawLine(x0, y0, x1, y1, paint);
                break;
            case 7:
                painter.canvas.drawLine(x1, y0, x0, y1, paint);
                break;
            default:
                break;
        }
    }
}
