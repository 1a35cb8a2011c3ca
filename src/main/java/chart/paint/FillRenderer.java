/*
 * Paints a data label view's shape with the view's area, outline and fill-effect formats, choosing
 * anchored or plain series painting by one flag of the view.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Shape;

import tfm.chartview.ChartNode;
import tfm.chartview.DataLabelView;

public class FillRenderer extends AreaSeriesPainter {

	public FillRenderer (ChartNode m) {
		super(m);
	}

	@Override
	public void render (app.chart.view.ChartRenderer r) {
		DataLabelView a = (DataLabelView)model;

		Shape b = a.getShape();
		if (b != null) {
			// The position is computed once, before the branch, because both the anchored and the
			// plain paint calls take it.
			int index = a.computePosition();
			AreaFormatRec area = a.getAreaFormat();
			LineFormatRec line = a.getOutlineFormat();
			FillEffectFormat fx = a.getFillEffect();

			// The chart-format flag selects anchored painting with justify 1; otherwise the series
			// paints plainly. A null shape paints nothing.
			if (a.hasVisibleLabel()) {
				r.paintSeriesAnchored(b, line, area, fx, a.createLayout(), index, (byte) 1);
			} else {
				r.paintSeries(b, line, area, fx, a.createLayout(), index);
			}
		}
	}
}
