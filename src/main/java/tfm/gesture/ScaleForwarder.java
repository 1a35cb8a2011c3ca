/*
 * Passes each scale callback unchanged to the owning handler's listener, reading it through the
 * package-private field on every call.
 */
package tfm.gesture;

import android.view.ScaleGestureDetector;

class ScaleForwarder implements ScaleGestureDetector.OnScaleGestureListener {
    final GestureHandler owner;
    
    ScaleForwarder(GestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The return value goes straight back to the detector.
        return owner.listener.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return owner.listener.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        owner.listener.onScaleEnd(detector);
    }
}
