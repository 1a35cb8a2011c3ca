/*
 * Builds a VML group element whose coordinate space is set from the shared CSS layout. Top-level
 * groups get an origin and size scaled by 20 from their point margins and sizes. Child groups copy
 * their raw left, top, width and height.
 */
package tfm.vmlshape;

import com.tf.drawing.Shape;

import java.awt.Dimension;
import java.awt.Point;

import tfm.vml2.GroupShapeElement;

public class ShapeBounds extends GroupShapeElement {

	public ShapeBounds(Shape src) {
		super(src);
		initialize2();
		initDefaults();
	}

	private void initialize2() {
		applyBounds();
	}

	private void applyBounds() {

		ShapePositionHelper.applyLayout(shape, getStyle());
		
		if (!shape.isChild()){
			// For top-level groups, the point margins are multiplied by 20 and truncated to int
			// for the coordinate origin.
			int left = (int)(getStyle().marginLeft*20);
			int top = (int)( getStyle().marginTop*20);
			getCoreAttributes().coordOrigin = new Point(left, top);
			
			int width = (int) getStyle().widthPt;
			// A zero point size becomes 100 before scaling, so the size is never zero: widthPt
			// 72.5 becomes 72 and then 1440, while 0 becomes 2000.
			if (width==0)width=100;
			
			int height = (int) getStyle().heightPt;
			if (height==0)height=100;
						
			getCoreAttributes().coordSize = new Dimension(width*20, height*20);
		}else{
			
			// Child groups keep the parent's coordinate units, so their values are used as they
			// are.
			getCoreAttributes().coordOrigin = new Point((int)getStyle().getLeft(), (int)getStyle().getTop());			
			getCoreAttributes().coordSize = new Dimension((int)getStyle().getWidth(), (int)getStyle().getHeight());
			
		}
	}

	private void initDefaults() {
	}
}
