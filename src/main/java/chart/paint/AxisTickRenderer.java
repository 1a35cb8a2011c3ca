/*
 * Paints an axis's tick labels and tick marks from a tick-labels view, and paints neither when the
 * axis has no labels. Labels are laid out first through one shared label style and context, then
 * major and minor marks are drawn at the view's position lists. The 2D or 3D path depends on
 * whether the chart group two levels above the axis has a 3D record. In each path a length is
 * worked out, an offset is picked from the mark style and axis placement, and the length is then
 * halved except for style 3.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.common.util.PlatformInfo;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import chart.projection.AngleOctant;
import tfm.chartview.ChartGroupView;
import tfm.chartview.FrameNode;
import tfm.chartview.ChartNode;
import tfm.chartview.TickLabelsView;
import tfm.draw.GeometryUtils;
import tfm.props.ShapeProperties;
import tfm.stacked.LayoutSize;
import app.chart.view.LabelContext;

/**
 * Paints the tick labels and the tick marks of an axis
 */
public class AxisTickRenderer extends ChartRenderer {
	
	public AxisTickRenderer (ChartNode c) {
		super(c);
	}

	/**
	 * Returns minus half the length for the listed style and placement pairs, otherwise 0. After
	 * the caller halves the length, a length of 10 gives style 3 a mark from -5 to 5, a listed
	 * pair a mark from -5 to 0, and any other case a mark from 0 to 5.
	 */
	private double tickOffset (double len, byte style, byte axisType) {
		double offset = 0;
		if ((style == 3) ||
		   ((style == 1) && ((axisType == 2) ||
							 (axisType == 1))) ||
		   ((style == 2) && ((axisType == 0) ||
							 (axisType == 3))) ||
		   ((style == 1) && ((axisType == 4)))) {
			offset = -len / 2;
		}
		return offset;
	}

	/**
	 * Same rule as tickOffset, except that for placements 0 and 2 the shifting style depends on
	 * distrib: style 2 when it is false, style 1 when it is true.
	 */
	private double tickOffset3D (double len, byte style, byte axisType, boolean distrib) {
		double offset = 0;
		if ((style == 3) ||
			(((axisType == 2) || (axisType == 0)) &&
			 (((style == 2) && !distrib) ||
			  ((style == 1) && distrib))) ||
			((style == 1) && (axisType == 1)) ||
			((style == 1) && (axisType == 3)) ||
			((style == 1) && (axisType == 4))) {
			offset = -len / 2;
		}
		return offset;
	}
	
	/**
	 * One ShapeProperties object serves every label, and only its name changes per label;
	 * tabBounds is read at each label's index, so it needs at least as many entries as the label
	 * list.
	 */
	private void drawLabels (app.chart.view.ChartRenderer r, TickLabelsView a) {
		ArrayList tabLabels = a.getLabels();
		ShapeProperties p = a.getLabelStyle();
		Rectangle[] tabBounds = a.getLabelBounds();
		LabelContext l = a.getNumberFormat();

		int count = tabLabels.size();
		
		if (p != null) {
			p.setEndStyle((byte) a.getTickGap());
		}
		
		// Labels are skipped only for a 3D axis with a visible scale and no label position (tick
		// label position 0). The loop also draws nothing unless auto crossing is on.
		if (p != null && (((ChartGroupView) a.getAxis().getParent().getParent()).get3DRec() == null || !a.getScale().isFrontFaceVisible() || a.getOutTickMode() != 0)) {
			// On Dalvik the label style's length is taken from the axis number format before any
			// label is laid out.
			if (PlatformInfo.isDalvik()) {
		    	p.setLength(a.getAxis().getNumberFormat());
		    }
			for (int i=0; a.isAutoCrossing() && i<count; i++) {
				p.setName((String)tabLabels.get(i));
				l.prepare(p, tabBounds[i], !a.isLabelVertical());
				r.layoutLabel(l, tabBounds[i]);
			}
		}
	}

	private void drawTickMarks3D (app.chart.view.ChartRenderer r, TickLabelsView a, byte style, ArrayList position, LineFormatRec f, _3DRec res, boolean minor) {
		Point2D b;
		double offset;
		double len;
		// tick length follows the size of the plot
		FrameNode root = ((ChartGroupView)a.getAxis().getParent().getParent()).getLegendView();
		// For a 400 by 300 view, len is 300 / 50 = 6, and a minor mark gets 6 * 3 / 4 = 4.5.
		len = Math.min(root.getHeight(), root.getWidth()) / 50.0;
		if (minor) {
			len = len * 3 / 4;
		}
		
		offset = tickOffset3D(len, style, a.getAxis().getPlacement(), isSpecialMarker(res.rotationX));
		// The offset was computed from the full length; only style 3 keeps that length, and other
		// styles draw half, so 6 becomes 3.
		len /= (style != 3 ? 2 : 1);

		// The axis counts as vertical when its first and last positions differ more in y than in
		// x. A vertical axis gets horizontal marks shifted in x, a horizontal one gets vertical
		// marks shifted in y. The position list must not be empty.
		boolean vertical = Math.abs(((Point2D)position.get(0)).getX() - ((Point2D)position.get(position.size()-1)).getX()) < Math.abs(((Point2D)position.get(0)).getY() - ((Point2D)position.get(position.size()-1)).getY());
		if (vertical) {
			for (int i=0; i<position.size(); i++) {
				b = (Point2D)position.get(i);
				r.drawLine(b.getX()+offset, b.getY(), b.getX()+offset+len, b.getY(), f, new LayoutSize());
			}
		} else {
			for (int i=0; i<position.size(); i++) {
				b = (Point2D)position.get(i);
				r.drawLine(b.getX(), b.getY()+offset, b.getX(), b.getY()+offset+len, f, new LayoutSize());
			}
		}
	}

	private void drawTickMarks2D (app.chart.view.ChartRenderer r, TickLabelsView a, byte style, ArrayList position, LineFormatRec f, boolean minor) {
		double len;
		double offset;
		// In 2D the length is half the view's first y value, and a minor mark uses three quarters
		// of that; a value of 16 gives 8, or 6 for a minor mark.
		len = (double)a.getFirstY()/2;
		if (minor) {
			len = len * 3 / 4;
		}
		
		offset = tickOffset(len, style, a.getAxis().getPlacement());
		len /= (style != 3 ? 2 : 1);
		
		// Placements 0 and 2 get horizontal marks at x = offset on each position's y, and
		// placements 1 and 3 get vertical marks at y = offset on each position's x; any other
		// placement draws nothing.
		switch (a.getAxis().getPlacement()) {
			default:
				break;
			case 0:
			case 2:
				int count = ((ChartGroupView)a.getAxis().getParent().getParent()).getCount();
				int baseAngle = a.getAxis().getCrossing();
				boolean circle = a.getAxis().isPieLike();
				for (int i=0; i<position.size(); i++) {
					Point2D boundary = (Point2D)position.get(i);
					r.drawLine(offset, boundary.getY(), offset+len, boundary.getY(), f, new LayoutSize());
					// a circular axis repeats the tick on every spoke
					for (int j=1; circle && j<count; j++) {
						// Copy j is turned by 360 / count * j degrees, so with 5 categories the
						// copies sit at 72, 144, 216 and 288 degrees; a count of 1 or less adds
						// none.
						Point2D src = GeometryUtils.rotatePoint(360.0 / count * j, new Point2D.Double(offset, boundary.getY()), baseAngle);
						Point2D dst = GeometryUtils.rotatePoint(360.0 / count * j, new Point2D.Double(offset+len, boundary.getY()), baseAngle);
						r.drawSegment(src, dst, f, new LayoutSize());
					}
				}
				break;
			
			case 1:
			case 3:
				for (int i=0; i<position.size(); i++) {
					Point2D boundary = (Point2D)position.get(i);
					r.drawLine(boundary.getX(), offset, boundary.getX(), offset+len, f, new LayoutSize());
				}
				break;
		}
	}

	/**
	 * True for the 45 to 90, 135 to 180, 225 to 270 and 315 to 360 octants of the angle after
	 * truncating it to int; the result picks the tickOffset3D branch used for placements 0 and 2.
	 */
	private boolean isSpecialMarker (double angle) {
		boolean result = false;
		switch (AngleOctant.getOctant((int)angle)) {
			case AngleOctant.OCT_45_90:
			case AngleOctant.OCT_135_180:
			case AngleOctant.OCT_225_270:
			case AngleOctant.OCT_315_360:
				result = true;
				break;
		}
		return result;
	}
	
	private void drawTickMarks (app.chart.view.ChartRenderer r, TickLabelsView a) {
		LineFormatRec f;
		
		// an axis without a line format of its own draws its marks with the default line
		f = a.getAxisDoc().getAxisLine() == null ? null : a.getAxisDoc().getAxisLine().lineFormat;
		// major tick marks
		if (a.hasMajorLabels()) {
			// Major marks take their style from the in-tick mode and minor marks from the
			// cross-tick mode, in either the 2D or the 3D path.
			if (((ChartGroupView) a.getAxis().getParent().getParent()).get3DRec() != null) {
				drawTickMarks3D(r, a, a.getInTickMode(), a.getMajorLabelPositions(), f, a.getThreeD(), false);                        
			} else {
				drawTickMarks2D(r, a, a.getInTickMode(), a.getMajorLabelPositions(), f, false);
			}
		}
		// minor tick marks
		if (a.hasMinorLabels()) {
			if (((ChartGroupView) a.getAxis().getParent().getParent()).get3DRec() != null) {
				drawTickMarks3D(r, a, a.getCrossTickMode(), a.getMinorLabelPositions(), f, a.getThreeD(), true);                        
			} else {
				drawTickMarks2D(r, a, a.getCrossTickMode(), a.getMinorLabelPositions(), f, true);                        
			}
		}
	}

	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		TickLabelsView a = (TickLabelsView)model;
		// Labels are drawn before marks, so the marks lie on top of them.
		if (a.getAxis().hasLabels()) {
			drawLabels(r, a);
			drawTickMarks(r, a);
		}
	}
}
