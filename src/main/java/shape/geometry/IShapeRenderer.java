/*
 * Contract for drawing a shape into a canvas rectangle, optionally with separate unrotated bounds
 * and an alpha, plus hooks for cancellation and a marker.
 */
package shape.geometry;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;

public interface IShapeRenderer {
    void draw(Canvas canvas, Rect drawingRect, float alpha);

    void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation);
    
    void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation, float alpha);
    
    void setCancelCheck(CancelCheck cancelCheck);
    
    public void setMarker(ShapeMarker marker);
}
