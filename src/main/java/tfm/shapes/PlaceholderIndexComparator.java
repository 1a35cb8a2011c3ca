/*
 * Orders shapes by the size value of their placeholder property, ascending. Shapes without a
 * property get -2 and so sort before larger sizes.
 */
package tfm.shapes;

import com.tf.drawing.Shape;

import java.util.Comparator;

class PlaceholderIndexComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByIndex((Shape) obj1, (Shape) obj2);
    }

    public int compareByIndex(Shape shape1, Shape shape2) {
        int thisVal = PlaceholderUtil.getPlaceholderSize(shape1);
        int anotherVal = PlaceholderUtil.getPlaceholderSize(shape2);
        return thisVal - anotherVal;
    }

}
