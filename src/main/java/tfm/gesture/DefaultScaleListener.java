/*
 * Listener base that accepts the start of every scale gesture but consumes no scale steps; the
 * other gesture callbacks keep the SimpleOnGestureListener no-ops.
 */
package tfm.gesture;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

public class DefaultScaleListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
