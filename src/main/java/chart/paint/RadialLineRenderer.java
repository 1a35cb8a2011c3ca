/*
 * Draws an axis line with its line format only for a primary axis. For a secondary group the same
 * line is also repeated as spokes evenly spaced around a full circle.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import tfm.chartview.AxisLineView;
import tfm.chartview.ChartNode;
import tfm.draw.GeometryUtils;
import tfm.stacked.LayoutSize;

public class RadialLineRenderer extends ChartRenderer {

	public RadialLineRenderer (ChartNode c) {
		super(c);
	}
	
	private void drawRadialSpokes (app.chart.view.ChartRenderer r, LineFormatRec f, LayoutSize ls) {
		AxisLineView a = (AxisLineView)model;
		int catCount = a.getCrossIndex();
		Line2D pAxis = a.getLine();
		int baseAngle = a.getIndex();

		// one spoke per further category, rotated around the axis start
		for (int i=1; i<catCount; i++) {
			// With a cross index of 6 the spokes turn by 60, 120, 180, 240 and 300 degrees, which
			// with the axis itself gives six lines; a value of 1 or less draws no spokes.
			Point2D newPoint = GeometryUtils.rotatePoint(360.0 / catCount * i, pAxis.getP2(), baseAngle);
			r.drawSegment(pAxis.getP1(), newPoint, f, ls);
		}
	}
	
	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		AxisLineView a = (AxisLineView)model;

		if (a.isPrimaryAxis()) {
			r.drawStyledLine(a.getLine(), a.getLineFormatRec(), new LayoutSize());
			if (a.isSecondaryGroup()) {
				drawRadialSpokes(r, a.getLineFormatRec(), new LayoutSize());
			}
		}
	}
}
