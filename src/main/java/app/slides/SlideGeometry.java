/*
 * Geometry helpers for the slide show: a scale that fits the whole slide in the visible window,
 * the margins that centre the scaled slide, a hit test for touches, and access to the current or a
 * rendered slide bitmap. Every method is static and reads sizes from the document session and the
 * window frame.
 */
package app.slides;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.ShapeGeometry;
import com.tf.thinkdroid.show.ShowActivity;

import java.awt.Dimension;

public class SlideGeometry {
    /**
     * The visible frame is first arranged so that the width is the longer side in landscape and
     * the shorter side in portrait, whatever the frame reports. The result is the smaller
     * display-to-slide ratio, so the whole slide fits. For example, a 720×540 slide on a 1280×720
     * display gives slide-to-display ratios of 0.5625 and 0.75; the larger is 0.75, so the scale
     * is 1/0.75 ≈ 1.33.
     */
    public static float computeFitScale(ShowActivity activity, int orientation) {
        float result;
        Dimension size = activity.getCore().getDocumentSession().getSlideSize(1.0f);
        int slideFullWidth = (int) size.getWidth();
        int slideFullHeight = (int) size.getHeight();

        Rect windowRect = new Rect();
        activity.getContainerView().getWindowVisibleDisplayFrame(windowRect);
        int activityWidth = windowRect.right - windowRect.left;
        int activityHeight = windowRect.bottom - windowRect.top;
        int displayWidth;
        int displayHeight;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (activityWidth > activityHeight) {
                displayWidth = activityWidth;
                displayHeight = activityHeight;
            } else {
                displayWidth = activityHeight;
                displayHeight = activityWidth;
            }
        } else {
            if (activityWidth > activityHeight) {
                displayWidth = activityHeight;
                displayHeight = activityWidth;
            } else {
                displayWidth = activityWidth;
                displayHeight = activityHeight;
            }
        }

        float scaleByWidth = (float) slideFullWidth / (float) displayWidth;
        float scaleByHeight = (float) slideFullHeight / (float) displayHeight;
        float scale = Math.max(scaleByWidth, scaleByHeight);
        result = 1.0f / scale;
        return result;
    }

    /**
     * Returns null when the activity has no slide show view.
     */
    public static Bitmap getSlideShowBitmap(ShowActivity activity) {
        Bitmap result;

        SlideShowView view = activity.getSlideShowView();
        if (view != null) {
            result = view.getCurrentBitmap();
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Renders the given slide through the slide show view, or returns null when there is none.
     */
    public static Bitmap getSlideBitmap(ShowActivity activity, SlideBase slide) {
        Bitmap result;

        SlideShowView view = activity.getSlideShowView();
        if (view != null) {
            result = view.renderSlide(slide);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Fits the slide's aspect ratio inside the view's visible frame and returns half the leftover
     * space on each axis. For a 1280×720 frame and a 960×720 scaled slide, the frame is the wider
     * of the two (1.78 against 1.33), so the fitted size is 960×720 and the offset is (160, 0).
     */
    public static Point computeCenterOffset(ShowActivity activity, float scale, View view) {
        Dimension size = activity.getCore().getDocumentSession().getSlideSize(scale);
        int currentWidth = (int) size.getWidth();
        int currentHeight = (int) size.getHeight();

        Rect windowRect = new Rect();
        view.getWindowVisibleDisplayFrame(windowRect);
        int displayWidth = windowRect.right - windowRect.left;
        int displayHeight = windowRect.bottom - windowRect.top;

        int realWidth, realHeight;
        float displayRatio = (float) displayWidth / (float) displayHeight;
        float viewRatio = (float) currentWidth / (float) currentHeight;
        if (displayRatio >= viewRatio) {
            realWidth = (int) (viewRatio * displayHeight);
            realHeight = displayHeight;
        } else {
            realHeight = (int) (displayWidth / viewRatio);
            realWidth = displayWidth;
        }

        int offsetX = (displayWidth - realWidth) / 2;
        int offsetY = (displayHeight - realHeight) / 2;

        return new Point(offsetX, offsetY);
    }

    /**
     * Tests shapes from the end of the list backwards and returns the first whose visual bounds at
     * the given scale contain the touch point, so a later shape wins over an earlier one at the
     * same place. Returns null for a null slide, an empty list or no hit.
     */
    public static Shape findShapeAt(Context context, SlideBase slideBase, float scale, float touchX, float touchY) {
        Shape touched = null;
        if (slideBase != null) {
            RectF visualBounds = new RectF();

            ShapeList shapeContainer = slideBase.getShapeList();
            int shapeCount = shapeContainer.size();
            if (shapeCount > 0) {
                for (int i = shapeCount - 1; i >= 0; --i) {
                    Shape shape = shapeContainer.get(i);
                    ShapeGeometry.computeVisualBounds(context, shape, visualBounds, scale, 10, 10);
                    if (visualBounds.contains(touchX, touchY)) {
                        touched = shape;
                        break;
                    }
                }
            }
        }
        return touched;
    }
}
