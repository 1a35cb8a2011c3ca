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
        // Positions are scaled to percent and the difference is truncated to int. Stops less than
        // 0.01 apart compare equal, for example 0.504 against 0.5.
        return (int) (o1.getPosition() * 100 - o2.getPosition() * 100);
    }
}
