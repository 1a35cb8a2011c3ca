/*
 * Clips to a line view's shape, then strokes that shape with no line format and the view's layout;
 * a view without a shape paints nothing.
 */
package chart.paint;

import tfm.chartview.ChartNode;
import tfm.chartview.LineView;

public class OutlineRenderer extends AreaSeriesPainter {

	public OutlineRenderer (ChartNode c) {
		super(c);
	}
	
	@Override
	public void render (app.chart.view.ChartRenderer r) {
		LineView a = (LineView)model;

		java.awt.Shape b = a.getShape();
		if (b != null) {
			r.clipTo(b);
			r.drawStyledLine(b, null, a.createLayout());
		}
	}

}
