/*
 * Path shape used for placeholder outlines of annotation rectangles; both addPlaceholder overloads
 * add nothing while the static enabled flag is false.
 */
package app.annotation.shape;

import android.graphics.Path;

import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;

import java.util.Vector;

public class RectAnnotation extends PathShape {
    private static boolean enabled = false;

    RectAnnotation(int kind, IntRect rect, int color, float width, Path path, int style, int mode) {
        super(rect, color, width, path, style, mode, null, null, null);
    }

    static void addPlaceholder(Vector vec, Annotation annot) {
        if (enabled) {
        }
    }

    static void addPlaceholder(Vector vec, IntRect rect) {
        if (enabled) {
            Path p = rectPath(rect);
            // Opaque grey 0xff888888 outline, then drawn at 25% opacity.
            RectAnnotation shape = new RectAnnotation(1, rect, 0xff888888, 2.0833333F, p, 2, 3);
            shape.setOpacity(0.25);
            shape.setBlendMode(0);
            vec.addElement(shape);
        }
    }

    /**
     * Closed outline from top-left to top-right, bottom-right and bottom-left, using left and top
     * plus width and height.
     */
    private static Path rectPath(IntRect rect) {
        Path p = new Path();
        p.moveTo(rect.left, rect.top);
        p.lineTo(rect.left + rect.width, rect.top);
        p.lineTo(rect.left + rect.width, rect.top + rect.height);
        p.lineTo(rect.left, rect.top + rect.height);
        p.close();
        return p;
    }
}
