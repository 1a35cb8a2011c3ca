/*
 * Paints a pie shape view as a fill from its area format and fill effect, then an outline with its
 * line format and layout. Segment types 4 and 5 are always filled. Other types are filled, and
 * their shape then given a background fill, only when the area format is not empty.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Shape;

import tfm.chartview.ChartNode;
import tfm.chartview.PieShapeView;

public class BorderRenderer extends AreaSeriesPainter {

	public BorderRenderer (ChartNode c) {
		super(c);
	}

	/**
	 * A null format does not count as empty, so a shape with no area format is still filled.
	 */
	private boolean isEmptyArea (AreaFormatRec f) {
		return f != null && f.pattern == 0;
	}
	
	private boolean isFilledType (PieShapeView m) {
		return m.getSegmentType() == 4 || m.getSegmentType() == 5;
	}

	@Override
	public void render (app.chart.view.ChartRenderer r) {
		PieShapeView m = (PieShapeView)model;

		Shape b = m.getShape();
		AreaFormatRec area = m.getAreaFormat();
		LineFormatRec line = m.getOutlineFormat();
		FillEffectFormat fx = m.getFillEffect();
		int index = m.computePosition();
		
		if (!this.isFilledType(m)) {
			// fill only when the area format is not empty
			if (!isEmptyArea(area)) {
				r.paintFill(b, area, fx, index);
				r.fillWithBackground(m.getShape());
			}					
		} else {
			r.paintFill(b, area, fx, index);
		}
		r.drawStyledLine(b, line, m.createLayout());
	}
}
