package app.layout;

import com.tf.drawing.ZOrderProvider;
import com.tf.thinkdroid.write.viewer.TextboxShapeView;

import java.util.Comparator;

/** 
 *  Compare two shape based on Z-order.
 */
class ShapeOrderComparator implements Comparator {

    private ZOrderProvider shapeOrder = null;

    ShapeOrderComparator(ZOrderProvider shapeOrder) {
        super();
        this.shapeOrder = shapeOrder;
    }

    /**
     * Compares by Z-index of shapes. 
     * @param a The first shape.
     * @param b The second shape.
     * @return -1 if <b>a</b> has the lower Z-index, 1 if it has the higher one, 0 if they are equal.
     */
	public int compareByPosition(TextboxShapeView a, TextboxShapeView b) {
        // Lower order sorts first, so sorted lists end up in ascending z-order.
        return shapeOrder.getOrder(a.getShape()) < shapeOrder.getOrder(b.getShape())? -1
                : shapeOrder.getOrder(a.getShape()) > shapeOrder.getOrder(b.getShape())? 1 : 0;
    }

	@Override
	public int compare(Object a, Object b) {
		// Every element compared must be a TextboxShapeView; anything else throws
		// ClassCastException.
		return compareByPosition((TextboxShapeView) a, (TextboxShapeView) b);
	}

}
