package shape.geometry;

import android.graphics.Matrix;

import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.thinkdroid.common.app.DisplaySettings;

/**
 * Utilities for shape transformation rotation.
 */
public final class ShapeTransforms {

    private ShapeTransforms() {
    }

    /**
     * Create a flip matrix from the dimensions and the flip/rotate parameters in the shape.
     *
     * @param shape Shape that the matrix is to go with.
     * @param width Width before transformation.
     * @param height Height before transformation.
     * @return A matrix that takes the shape parameters and rotation into account.
     */
    public static Matrix createFlipMatrix(Shape shape, final float width, final float height) {
        return buildTransform(shape, width, height, false);
    }

    /**
     * Build a flip matrix of the dimensions and the flip/rotate parameters in the shape.
     *
     * @param shape          Shape that the transform is to go with.
     * @param width          Width before transformation.
     * @param height         Height before transformation.
     * @param inverseRotation Whether the rotation should be the inverse one of
     *                        the shape's native rotation.
     * @return A normal flip or inverse flip depending on the set flag.
     */
    /** The flips and rotation of a group drawn at width by height. */
    public static Matrix createMatrix(com.tf.drawing.GroupShape group, float width, float height) {
        return buildTransform(group, width, height, false);
    }

    public static Matrix buildTransform(Shape shape, final float width, final float height,
                                        boolean inverseRotation) {
        // The matrix stays identity when there is neither a flip nor a rotation.
        final Matrix result = new Matrix();

        final boolean flipH = shape.isFlipH();
        final boolean flipV = shape.isFlipV();
        final double tempRotation = shape.getRotation();

        if (flipH || flipV || tempRotation != 0) {

            final float halfWidth = width * 0.5f;
            final float halfHeight = height * 0.5f;
            final float scaleX = flipH ? -1.0f : 1.0f;
            final float scaleY = flipV ? -1.0f : 1.0f;
            float degrees = (float) tempRotation;
            // A single flip reverses the sense of rotation, so the angle is negated. Two flips
            // together equal a half turn and keep the sign.
            if (flipH ^ flipV) {
                degrees = -degrees;
            }
            if (inverseRotation) {
                degrees = -degrees;
            }

            // The centre moves to the origin, then the box is flipped, rotated and moved back, so
            // both act about the centre of the width × height box. With width 100 and flipH, x = 0
            // maps to -50, then 50, then 100.
            result.setTranslate(-halfWidth, -halfHeight);
            result.postScale(scaleX, scaleY);
            result.postRotate(degrees);
            result.postTranslate(halfWidth, halfHeight);
        }

        return result;
    }

    /**
     * Rotates text about the box centre without ever mirroring it; each quarter turn adds 90
     * degrees.
     */
    static Matrix textRotationMatrix(Shape shape, TextFormat textFormat,
                                     final float width, final float height) {
        final Matrix result = new Matrix();
        final float rotation = (float) shape.getRotation();
        final boolean flipV = shape.isFlipV();
        float degree;
        if (rotation == 0 || !(shape.isFlipH() ^ flipV)) {
            degree = rotation;
        } else {
            degree = -rotation;
        }

        degree = (float) (degree + textFormat.getQuarterTurns() * 90.0);
        // A vertical flip shows as a half turn, since the text itself is not mirrored.
        if (flipV) {
            degree += 180.0f;
        }

        result.postRotate(degree, 0.5f * width, 0.5f * height);

        return result;
    }



    /**
     * Creates a canonical affine transformation from a given shape and surrounding rectangle. The
     * translation is from the surrounding rectangle coordinates to the shape's coordinate system.
     *
     * @param fillFormat the fill format that has the shape coordinates.
     * @param x0 the place of the surrounding rectangle left edge in the canvas.
     * @param y0 the place of the surrounding rectangle top edge in the canvas.
     * @param sx0 the source width (dimensions) of the reflected and rotated source rect to use in
     *            the ratio calculation.
     * @param sy0 the source height of the source.
     * @param inches2canvas the factor applied to the fill format's translation values.
     * @param toNewGraphics whether the mirror mode of the fill format adjusts the translation.
     * @return a new matrix that reflects the shape's matrix.
     */
    public static Matrix shapeMatrix(BaseShadowFormat fillFormat, float x0, float y0, float sx0, float sy0,
                                     float inches2canvas, boolean toNewGraphics) {
        final Matrix result = new Matrix();

        float width = sx0;
        float height = sy0;

        // The centre of the surrounding rectangle is shifted by offsets given as fractions of its
        // size. With sx0 200, x0 10 and offsetX 0.1, cx is 130.
        float cx = fillFormat.getOffsetX() * width + (0.5f * width + x0);
        float cy = 0.5f * height + y0 + fillFormat.getOffsetY() * height;

        float xx = (float) fillFormat.getScaleX();
        float xy = (float) fillFormat.getSkewX();

        float yx = (float) fillFormat.getSkewY();
        float yy = (float) fillFormat.getScaleY();

        float dx = (float) fillFormat.getPerspectiveX();
        float dy = (float) fillFormat.getPerspectiveY();
        // Negative vertical perspective is clamped to fixed values.
        if (dy < -0.0002f) {
            dy = -0.0045f;
        } else if (dy < 0) {
            dy = -0.002f;
        }

        // Truncated toward zero.
        int dmx = (int) (fillFormat.getTranslateX() * inches2canvas);
        int dmy = (int) (fillFormat.getTranslateY() * inches2canvas);

        if (toNewGraphics) {
            // Mirror mode 1 swaps in the alternate translation, which is not scaled by
            // inches2canvas. Mode 5 reverses the translation.
            switch (fillFormat.getMirrorMode()) {
                case 1:
                    dmx = fillFormat.getAlternateTranslateX();
                    dmy = fillFormat.getAlternateTranslateY();
                    break;
                case 5:
                    dmx *= -1;
                    dmy *= -1;
                    break;
                default:
                    break;
            }
        }

        // 914400 EMUs per inch.
        float pt2mult = DisplaySettings.dpi;
        // At 160 dpi, a translation of 914400 gives 160 px.
        float xrelOffset = dmx * pt2mult / 914400f;
        float yrelOffset = dmy * pt2mult / 914400f;
        // Row-major 3 × 3: scale and skew, with the translation in the last column and perspective
        // in the bottom row.
        float[] objectMatrixElements = new float[] {
                xx, xy, xrelOffset, yx, yy, yrelOffset, dx, dy, 1f };
        result.setValues(objectMatrixElements);
        // Applies the linear and perspective part about (cx, cy) rather than about the canvas
        // origin.
        result.preTranslate(-cx, -cy);
        result.postTranslate(cx, cy);

        return result;
    }

}
