package tfm.gradient;

import com.tf.drawing.GradientStop;

import java.util.Comparator;

/**
 * Both arguments must be GradientStop, or the cast throws ClassCastException.
 */
public class StopComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareStops((GradientStop) o1, (GradientStop) o2);
    }

    public int compareStops(GradientStop o1, GradientStop o2) {
        // Positions are compared directly, so stops compare equal only when their positions are
        // equal, for example 0.504 sorts after 0.5.
        return Double.compare(o1.getPosition(), o2.getPosition());
    }
}
