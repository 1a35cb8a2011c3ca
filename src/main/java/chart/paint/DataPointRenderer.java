/*
 * Paints one data point view: the fill, style and outline of its shape, then any markers through
 * the drop lines node of its series group. When the point has no shape, nothing is painted, not
 * even markers. For pie slices, label visibility decides whether the fill is painted, and leader
 * lines select a fill scaled by the explosion value. A pie slice's separate outline shape, when
 * present, is stroked instead.
 */
package chart.paint;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Shape;

import tfm.chartview.BubbleView;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ChartNode;
import tfm.chartview.DropLinesNode;
import tfm.chartview.PieSliceView;
import tfm.chartview.SeriesGroupNode;

public class DataPointRenderer extends AreaSeriesPainter {
	
	public DataPointRenderer (ChartNode c) {
		super(c);
	}
	
	/**
	 * A percent-stacked group paints this point for this series. Scale type 2 passes -1 as the
	 * series index when the chart group has an axis view of type 2, and otherwise renders the
	 * whole node. Any other case draws no markers.
	 */
	private void drawMarkers (app.chart.view.ChartRenderer r, BubbleView a) {
		// paint the markers afterwards if there are any
		SeriesGroupNode grpNode = (SeriesGroupNode)a.getParent().getParent();
		DropLinesNode parentSeries = grpNode.getDropLinesNode();
		if (parentSeries != null) {
			boolean specialRules = grpNode.isPercentStacked();

			boolean bubbleScatter = ((ChartGroupView)grpNode.getParent().getParent()).getAxisView((byte) 2) != null;
			if (specialRules) {
				parentSeries.paintPoints(a.getPointIndex(), a.getSeriesIndex(), r);
			} else if (a.getScaleType() == 2) {
				if (bubbleScatter) {
					parentSeries.paintPoints(a.getPointIndex(), -1, r);
				} else {
					parentSeries.render(r);					
				}
			}
		}
	}
	
	/**
	 * Paints the point's fill and outline, then its markers
	 */
	@Override
	public void render (app.chart.view.ChartRenderer r) {
		BubbleView a = (BubbleView)model;

		Shape b = a.getShape();
		if (b != null) {
			int index = a.computePosition();
			AreaFormatRec area = a.getAreaFormat();
			LineFormatRec line = a.getOutlineFormat();
			FillEffectFormat fx = a.getFillEffect();

			Shape outline = null;
			
			// Views other than pie slices keep these defaults, so they are always filled without
			// scaling and stroked along their own shape.
			boolean fillScaled = false, isLabeled = true;
			double scalingFactor = 1D;
			if (a instanceof PieSliceView) {
				PieSliceView ps = (PieSliceView)a;
				isLabeled = ps.isLabelVisible();
				fillScaled = ps.isLeaderLines();
				scalingFactor = ps.getExplosion();
				outline = ((PieSliceView)a).getOutline();
			}
			
			// Scale type 53 replaces fill, style and outline with one anchored paint call,
			// justified 3 for a visible point and 2 otherwise; markers still follow.
			if (a.getScaleType() == 53) {
				int justify = a.isVisible() ? 3 : 2;
				r.paintSeriesAnchored(b, line, area, fx, a.createLayout(), index, (byte) justify);
			} else {
				if (isLabeled) {
					if (fillScaled) {
						r.paintFillScaled(b, area, fx, index, scalingFactor);
					} else {
						r.paintFill(b, area, fx, index);
					}
					r.applyStyle(b, ((DataFormatDoc)a.getDoc()).areaFormat, a.getScaleType(), a.isInverted(), a.isScaled());
				}
				if (outline == null) {
					r.drawStyledLine(b, line, a.createLayout());
				} else {
					r.drawStyledLine(outline, line, a.createLayout());
				}
			}
			this.drawMarkers(r, a);
		}
	}
}
