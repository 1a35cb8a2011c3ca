/*
 * Joins the plain gesture callbacks with the three scale callbacks, so one object can serve both
 * detectors.
 */
package tfm.gesture;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

public interface ScaleGestureListener extends GestureDetector.OnGestureListener {
    boolean onScale(ScaleGestureDetector detector);
    boolean onScaleBegin(ScaleGestureDetector detector);
    void onScaleEnd(ScaleGestureDetector detector);
}
