/*
 * Runs the title painter's content pass for a trend label, then strokes the label's bounds with
 * the painter's line format on top of it.
 */
package chart.paint;

import tfm.chartview.ChartNode;
import tfm.chartview.TrendLabel;
import tfm.stacked.LayoutSize;

public class BoundsRenderer extends TitlePainter {
	
	public BoundsRenderer (ChartNode c) {
		super(c);
	}
	
	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		TrendLabel a = (TrendLabel)model;
		
		super.renderContent(r);
		r.drawStyledLine(a.getBounds(), this.getLineFormat(), new LayoutSize((short) 1, 0));
	}
}
