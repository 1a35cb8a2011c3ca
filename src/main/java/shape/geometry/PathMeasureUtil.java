/*
 * Reads the point at a given distance along a PathMeasure, or at its start or end, into the
 * caller's two-element array, discarding the tangent.
 */
package shape.geometry;

import android.graphics.PathMeasure;

/**
 * Helpers for reading positions along a measured path.
 */
final class PathMeasureUtil {

    /**
     * Receives the unused tangent; being static, one buffer is shared by every call.
     */
    private static final float[] posTanBuffer = new float[2];

    static boolean getPosTan(PathMeasure pathMeasure, float distance, float[] pos) {
        return pathMeasure.getPosTan(distance, pos, posTanBuffer);
    }

    static boolean getStartPosTan(PathMeasure pathMeasure, float[] pos) {
        return getPosTan(pathMeasure, 0, pos);
    }

    static boolean getEndPosTan(PathMeasure pathMeasure, float[] pos) {
        return getPosTan(pathMeasure, pathMeasure.getLength(), pos);
    }
}
