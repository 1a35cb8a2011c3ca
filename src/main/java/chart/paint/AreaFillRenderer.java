/*
 * Paints a trend region's shapes with the area, line and fill-effect formats of its axis document,
 * each format null when that document is absent. The axis type and which shapes exist decide
 * whether one shape, two shapes or none are painted. Each painted shape goes through one
 * paintSeries call.
 */
package chart.paint;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Shape;

import tfm.chartview.ChartNode;
import tfm.chartview.TrendRegion;
import tfm.stacked.LayoutSize;

public class AreaFillRenderer extends ChartRenderer {

	public AreaFillRenderer (ChartNode c) {
		super(c);
	}
	
	private void fillArea (app.chart.view.ChartRenderer r, byte fill, LayoutSize ls, AreaFormatRec b, LineFormatRec f, FillEffectFormat g, Shape s) {
		fillArea(r, fill, ls, b, f, g, s, null);
	}

	/**
	 * Paints s and then t with the same formats, layout and fill code, skipping whichever is null.
	 */
	private void fillArea (app.chart.view.ChartRenderer r, byte fill, LayoutSize ls, AreaFormatRec b, LineFormatRec f, FillEffectFormat g, Shape s, Shape t) {
		if (s != null) {
			r.paintSeries(s, f, b, g, ls, fill);
		}
		if (t != null) {
			r.paintSeries(t, f, b, g, ls, fill);
		}
	}

	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		TrendRegion c = (TrendRegion)model;

		AxisDoc a = c.getAxisDoc();
		AreaFormatRec b = a == null ? null : a.areaFormat;
		LineFormatRec f = a == null || a.getAxisLine() == null ? null : a.getAxisLine().lineFormat;
		FillEffectFormat g = a == null ? null : a.fillEffect;
		LayoutSize ls = new LayoutSize((short) 0, 15);

		Shape s = c.getShape();
		Shape t = c.getSecondaryShape();
		// axis type 0 fills a single region, type 1 one or two regions
		if (c.getAxisType() == 0 && s != null) {
			fillArea(r, (byte) 15, ls, b, f, g, s);
		} else if (c.getAxisType() == 1 && s != null && t != null) {
			fillArea(r, (byte) 39, ls, b, f, g, s, t);
		} else if (c.getAxisType() == 1 && c.isInverted() && s != null) {
			fillArea(r, (byte) 39, ls, b, f, g, s);
		}
	}
}
