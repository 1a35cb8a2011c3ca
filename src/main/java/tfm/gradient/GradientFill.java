/*
 * Holds the settings of one gradient fill and tells listeners when some of them change. setShape,
 * setBounds, setStops and setEnabled call fireChanged on a change, and the other setters store
 * their value silently. Several getters read the same field: getIndex, getPathType and getType all
 * return index, getAngle returns scale, getMode returns shape and getOffsets returns focusBounds,
 * so one setter feeds every getter over its field.
 */
package tfm.gradient;

import com.tf.drawing.GradientStop;
import com.tf.drawing.RatioBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GradientFill {
    private RatioBounds bounds;
    private double scale;
    private int shape;
    private RatioBounds focusBounds;
    private List stops;
    private int index;
    private boolean enabled;
    private List listeners;
    private boolean rotateWithShape;
    private boolean scaled;

    /**
     * Index starts at -1, which getPathType reports as a linear gradient; shape, scale and scaled
     * keep Java's zero and false defaults, and stops and both bounds start null.
     */
    public GradientFill() {
        listeners = new ArrayList();
        enabled = true;
        rotateWithShape = true;
        index = -1;
    }

    /**
     * Listeners run one after another in list order on the setter's thread; one that throws stops
     * the rest and the exception reaches the setter's caller.
     */
    private void fireChanged(GradientChangeEvent gce) {
        Iterator listeners = this.listeners.iterator();
        while (listeners.hasNext()) {
            GradientChangeListener listener = (GradientChangeListener) listeners.next();
            listener.onChange(gce);
        }
    }

    public List getStops() {
        return stops;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setShape(int shape) {
        // Fires whenever the current shape is -1, even when the new value is also -1; otherwise
        // only on a real change, so setShape(0) on a new fill, which holds 0, stays silent.
        if (this.shape == -1 || (this.shape != -1 && this.shape != shape)) {
            this.shape = shape;
            fireChanged(new GradientChangeEvent(this));
        }
    }

    public void setBounds(RatioBounds bounds) {
        // While no bounds are held any call fires, including one passing null; after that only a
        // value RatioBounds.equals calls different fires.
        if (this.bounds == null || (this.bounds != null && !this.bounds.equals(bounds))) {
            this.bounds = bounds;
            fireChanged(new GradientChangeEvent(this));
        }
    }

    public void setStops(List stops) {
        // Keeps the caller's list itself, so later edits to that list change this fill without an
        // event.
        if (this.stops == null || (this.stops != null && !this.stops.equals(stops))) {
            this.stops = stops;
            fireChanged(new GradientChangeEvent(this));
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireChanged(new GradientChangeEvent(this));
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFocusBounds(RatioBounds focusBounds) {
        this.focusBounds = focusBounds;
    }

    public void setRotateWithShape(boolean rotateWithShape) {
        this.rotateWithShape = rotateWithShape;
    }

    public GradientStop[] getStopArray() {
        return stops == null ? null : (GradientStop[]) stops.toArray(new GradientStop[stops.size()]);
    }

    public int getShape() {
        return shape;
    }

    public RatioBounds getBounds() {
        return bounds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getScale() {
        return scale;
    }

    public boolean isRotateWithShape() {
        return rotateWithShape;
    }

    public RatioBounds getFocusBounds() {
        return focusBounds;
    }

    public int getIndex() {
        return index;
    }

    /** -1 for a linear gradient, else its path: 0 rectangle, 1 circle, 2 shape. */
    public int getPathType() {
        return index;
    }

    public int getType() {
        return index;
    }

    /** The angle of a linear gradient, in degrees. */
    public double getAngle() {
        return scale;
    }

    public RatioBounds getOffsets() {
        return focusBounds;
    }

    public int getMode() {
        return shape;
    }

    public boolean isScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }
}
