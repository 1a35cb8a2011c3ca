/*
 * As a group renderer it paints its children first, then in the content pass strokes the trend
 * line's path with its line format, skipping a null path.
 */
package chart.paint;

import java.awt.geom.GeneralPath;

import tfm.chartview.ChartNode;
import tfm.chartview.TrendLine;
import tfm.stacked.LayoutSize;

public class PathRenderer extends GroupRenderer {
	public PathRenderer (ChartNode c) {
		super(c);
	}
	
	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		TrendLine a = (TrendLine)model;
		
		GeneralPath p = a.getPath();
		if (p != null) {
			r.drawStyledLine(p, a.getLineFormat(), new LayoutSize((short) 1, 0));
		}
	}
}
