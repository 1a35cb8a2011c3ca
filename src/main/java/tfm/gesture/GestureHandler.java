/*
 * Feeds each touch event to a scale detector and a gesture detector that share one listener; the
 * scale callbacks reach it through a ScaleForwarder.
 */
package tfm.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureHandler {
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    final ScaleGestureListener listener;
    
    public GestureHandler(Context context, ScaleGestureListener listener) {
        // Rejected early because both detectors and the forwarder call into the listener.
        if (listener == null) {
            throw new NullPointerException();
        }
        
        this.listener = listener;
        gestureDetector = new GestureDetector(context, this.listener);
        scaleDetector = new ScaleGestureDetector(context, new ScaleForwarder(this));
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = scaleDetector.onTouchEvent(event);
        // The && short-circuits: the gesture detector sees an event only when the scale detector
        // reported it as handled.
        consumed = consumed && gestureDetector.onTouchEvent(event);
        return consumed;
    }
}
