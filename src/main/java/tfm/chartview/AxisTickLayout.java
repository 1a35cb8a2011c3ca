/*
 * Computes where one axis's ticks or gridlines fall on screen. updateLayout() first checks
 * isLayoutVisible(), then buildTicks() picks a log, date or linear builder. Each builder fills the
 * parallel lists ticks (plot points) and tickValues (the numeric value at the same index).
 * computePoints() then turns the ticks into a points array: three rows of corner points for a
 * circular chart, otherwise two rows spanning the legend view. The vertical flag selects major
 * (true) or minor (false) units and gridline formats throughout. The parent must be an AxisView
 * whose grandparent is the ChartGroupView.
 */
package tfm.chartview;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.spreadsheet.doc.format.DateMath;
import com.tf.spreadsheet.doc.format.FillStyleListParser;
import chart.paint.RadarPainter;
import chart.projection.ProjectionLayout;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.geometry.Vector3;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

public class AxisTickLayout extends ChartNode {
	private boolean vertical;
	/**
	 * Both lists are cleared and refilled together by every builder, so index i in ticks always
	 * matches index i in tickValues.
	 */
	private ArrayList ticks = new ArrayList();
	private ArrayList tickValues = new ArrayList();

	/**
	 * Indexed as points[row][tick]. It stays null until computePoints first runs.
	 */
	private Point2D[][] points;

	public AxisTickLayout(Node node, ChartNode parent) {
		super(node, parent);
		visitor = new RadarPainter(this);
	}

	/**
	 * Axis id 0 uses linearPoint, 1 uses categoryPoint and 2 uses dateAxisPoint; the corner codes
	 * change with hasShadow and the view's facing. When hasShadow holds, axis id 2 has no case, so
	 * every entry stays null, as it does for any other id.
	 */
	private void computeAxisPoints() {
		int[] dim = {
			3, ticks.size()
		};

		AxisView av = getAxisModel();
		points = new Point2D.Double[dim[0]][dim[1]];

		ChartGroupView cv = (ChartGroupView) av.getParent().getParent();
		ChartTransform ct = cv.getTransform();
		boolean isCurved = cv.hasShadow();
		ProjectionLayout axis = ct.getLayout();

		if (isCurved) {
			switch (av.getAxisId()) {
			case 0:
				for (int i = 0; i < points[0].length; i++) {
					points[0][i] = linearPoint(4, i);
					points[1][i] = linearPoint(0, i);
					points[2][i] = linearPoint(3, i);
				}
				break;
			case 1:
				for (int i = 0; i < points[0].length; i++) {
					points[0][i] = categoryPoint(0, i);
					points[1][i] = categoryPoint(1, i);
					points[2][i] = categoryPoint(0, i);
				}
			}
		}
		else {
			switch (av.getAxisId()) {
			case 0:
				for (int i = 0; i < points[0].length; i++) {
					// isBackFacing (and isFacingDown for ids 1 and 2) only changes which corner
					// codes go into the three rows.
					if (axis.isBackFacing()) {
						points[0][i] = linearPoint(3, i);
						points[1][i] = linearPoint(0, i);
						points[2][i] = linearPoint(4, i);
					}
					else {
						points[0][i] = linearPoint(0, i);
						points[1][i] = linearPoint(3, i);
						points[2][i] = linearPoint(7, i);
					}
				}
				break;
			case 1:
				for (int i = 0; i < points[0].length; i++) {
					if (axis.isBackFacing()) {
						if (axis.isFacingDown()) {
							points[0][i] = categoryPoint(1, i);
							points[1][i] = categoryPoint(0, i);
							points[2][i] = categoryPoint(3, i);
						}
						else {
							points[0][i] = categoryPoint(2, i);
							points[1][i] = categoryPoint(1, i);
							points[2][i] = categoryPoint(0, i);
						}
					}
					else {
						if (axis.isFacingDown()) {
							points[0][i] = categoryPoint(0, i);
							points[1][i] = categoryPoint(3, i);
							points[2][i] = categoryPoint(2, i);
						}
						else {
							points[0][i] = categoryPoint(1, i);
							points[1][i] = categoryPoint(2, i);
							points[2][i] = categoryPoint(3, i);
						}
					}
				}
				break;
			case 2:
				for (int i = 0; i < points[0].length; i++) {
					if (axis.isFacingDown()) {
						points[0][i] = dateAxisPoint(1, i);
						points[1][i] = dateAxisPoint(0, i);
						points[2][i] = dateAxisPoint(4, i);
					}
					else {
						points[0][i] = dateAxisPoint(0, i);
						points[1][i] = dateAxisPoint(1, i);
						points[2][i] = dateAxisPoint(5, i);
					}
				}
				break;
			}
		}
	}

	/**
	 * Keeps each tick's projected x (placement 0) or y (placement 1) and stretches a line across
	 * the frame. Example: getY() 20 and frame height 300 give y from -20 to 280. Any other
	 * mapPlacement leaves both rows null.
	 */
	private void computeCategoryPoints() {
		ChartGroupView group = (ChartGroupView) getAxisModel().getParent().getParent();
		ChartTransform ct = group.getTransform();
		int[] size = new int[] {
			2, ticks.size()
		};
		FrameNode frame = ((ChartGroupView) getAxisModel().getParent().getParent()).getLegendView();

		points = new Point2D[size[0]][size[1]];

		switch (getAxisModel().mapPlacement()) {
		case 0:
			int y1shifted = -getAxisModel().getY();
			int y2shifted = frame.getHeight() - Math.abs(y1shifted);
			for (int i = 0; i < points[0].length; i++) {
				points[0][i] = ct.toScreen((PlotPoint) ticks.get(i));
				// The clone gives row 1 its own object, so the setLocation calls on the two rows
				// don't overwrite each other.
				points[1][i] = (Point2D) points[0][i].clone();
				points[0][i].setLocation(points[0][i].getX(), y1shifted);
				points[1][i].setLocation(points[1][i].getX(), y2shifted);
			}
			break;
		case 1:
			int x1shifted = -getAxisModel().getX();
			int x2shifted = frame.getWidth()
					- Math.abs(x1shifted);
			// With a secondary axis, both x ends collapse to 0.
			if (getAxisModel().hasSecondaryAxis()) {
				x1shifted = 0;
				x2shifted = 0;
			}

			for (int i = 0; i < points[0].length; i++) {
				points[0][i] = ct.toScreen((PlotPoint) ticks.get(i));
				points[1][i] = (Point2D) points[0][i].clone();
				points[0][i].setLocation(x1shifted, points[0][i].getY());
				points[1][i].setLocation(x2shifted, points[1][i].getY());
			}
			break;
		}
	}

	private AxisDoc axisDoc() {
		return (AxisDoc) getLineFormat();
	}

	/**
	 * Gives one end of another axis's range. Max is used when isInverted XOR faceFront, else min;
	 * a missing axis gives the ±9999 sentinel. Example: not inverted with faceFront true gives
	 * max. On a text-rotated (log-ticked) axis the value is an exponent, so 2 becomes 100.
	 */
	private double axisValue(byte axisId, boolean faceFront) {
		double val;
		if (axisOf(axisId) == null) {
			val = faceFront ? 9999 : -9999;
		}
		else {
			if (axisOf(axisId).isInverted() ^ faceFront) {
				val = axisOf(axisId).getMaxValue();
			}
			else {
				val = axisOf(axisId).getMinValue();
			}

			if (axisOf(axisId).isTextRotated()) {
				val = Math.pow(10, val);
			}
		}

		return val;
	}

	/**
	 * Unboxes the stored Double; i must be below tickValues.size().
	 */
	private double tickValueAt(int i) {
		return ((Double) tickValues.get(i)).doubleValue();
	}

	private LineFormatRec lineFormatOf(AxisLineDoc lineFormat) {
		return lineFormat != null ? lineFormat.lineFormat : null;
	}

	/**
	 * Converts plot coordinates to a plot point and then to screen coordinates. The cast requires
	 * that point to be a Vector3.
	 */
	private Point2D pointAt(double x, double y, double z) {
		ChartTransform ct = ((ChartGroupView) getAxisModel().getParent().getParent()).getTransform();
		return ct.toScreen((Vector3) ct.toPlotPoint(x, y, z, false, false));
	}

	private AxisView axisOf(byte axisId) {
		return ((ChartGroupView) getAxisModel().getParent().getParent()).getAxisView(axisId);
	}

	/**
	 * Steps from min to max, putting the value in x for axis id 0, in y for id 2 and in z
	 * otherwise, with the other coordinates fixed.
	 */
	private void buildLinearTicks(boolean isVertical) {
		ArrayList newMajor = ticks;
		newMajor.clear();
		tickValues.clear();

		AxisView av = getAxisModel();
		ChartGroupView group = (ChartGroupView) getAxisModel().getParent().getParent();
		ChartTransform ct = group.getTransform();

		double majorUnit = isVertical ? av.getMajorUnit() : av.getMinorUnit();
		double scaleFlag = av.getScaleFlag();

		double axisMinVal = av.getMinValue();
		double axisMaxVal = av.getMaxValue();

		boolean isValAxis = av.getAxisId() == 0;
		boolean isCatAxis = av.getAxisId() == 2;
		boolean hasSecAxis = av.isSecondaryShown();
		boolean autoUnit = av.hasPrimaryFormat();

		// The scale flag replaces the unit only for value or id-2 axes with neither a secondary
		// axis shown nor a primary format: the full flag when vertical, half of it otherwise.
		if (!hasSecAxis && !autoUnit && (isValAxis || isCatAxis)) {
			majorUnit = isVertical ? scaleFlag : scaleFlag / 2.0;
		}

		if (!group.isCircularChart()) {
			// Non-circular charts skip the tick at min itself. Example: min 0, max 10, step 2
			// gives 2, 4, 6, 8, 10.
			axisMinVal += majorUnit;
		}
		for (double i = axisMinVal; i <= axisMaxVal; i += majorUnit) {
			PlotPoint p;

			if (isValAxis) {
				p = ct.toPlotPoint(i, 1, 0, false, false);
			}
			else if (isCatAxis) {
				p = ct.toPlotPoint(1, i, 0, false, false);
			}
			else {
				p = ct.toPlotPoint(1, 1, i, false, false);
			}

			tickValues.add(new Double(i));
			newMajor.add(p);
		}
	}

	/**
	 * The tick value goes in x, and y and z take ends of axes 2 and 1. Codes 0, 3, 4 and 7 give
	 * (false, false), (true, false), (false, true) and (true, true) as the faceFront arguments.
	 * Any other code returns null.
	 */
	private Point2D linearPoint(int pos, int i) {
		Point2D pt = null;
		switch (pos) {
		case 0:
			pt = pointAt(tickValueAt(i), axisValue((byte) 2, false), axisValue(
					(byte) 1, false));
			break;
		case 3:
			pt = pointAt(tickValueAt(i), axisValue((byte) 2, true), axisValue(
					(byte) 1, false));
			break;
		case 4:
			pt = pointAt(tickValueAt(i), axisValue((byte) 2, false), axisValue(
					(byte) 1, true));
			break;
		case 7:
			pt = pointAt(tickValueAt(i), axisValue((byte) 2, true), axisValue(
					(byte) 1, true));
			break;
		}
		return pt;
	}

	/**
	 * Min, max and unit are truncated to ints and treated as decade exponents; every tick is
	 * placed in z.
	 */
	private void buildLogTicks(boolean isVertical) {
		ArrayList result = ticks;
		result.clear();
		tickValues.clear();

		AxisView av = getAxisModel();
		ChartGroupView group = (ChartGroupView) av.getParent().getParent();
		ChartTransform ct = group.getTransform();

		int val;
		int major;
		int max;

		max = (int) av.getMaxValue();
		major = (int) av.getMinValue();

		int unit;

		double majorValue;

		unit = (int) (isVertical ? av.getMajorUnit() : av
				.getMinorUnit());

		if (!group.isCircularChart()) {
			major += unit;
		}
		// Vertical gives one tick per exponent step. Example: min 0, max 3, unit 1 on a
		// non-circular chart gives 10, 100, 1000.
		if (isVertical) {
			for (val = major; val <= max; val += unit) {
				majorValue = Math.pow(10, val);

				PlotPoint p = ct.toPlotPoint(1, 1, majorValue, false, false);

				result.add(p);

				tickValues.add(new Double(majorValue));
			}
		}
		else {
			// Non-vertical gives ten ticks per exponent e, at multiples 1 to 10 of 10^(e-1).
			// Example: e 2 gives 10, 20, …, 100.
			for (; major <= max; major += unit) {
				val = (int) Math.pow(10, major - 1);
				for (int i = 1; i <= 10; i++) {
					majorValue = val * i;
					PlotPoint p = ct.toPlotPoint(1, 1, majorValue, false, false);
					result.add(p);
					tickValues.add(new Double(majorValue));
				}
			}
		}
	}

	/**
	 * The tick value goes in z, and x and y take ends of axes 0 and 2. Codes 0 to 3 give (false,
	 * false), (true, false), (true, true) and (false, true); other codes return null.
	 */
	private Point2D categoryPoint(int pos, int i) {
		Point2D pt = null;
		switch (pos) {
		case 0:
			pt = pointAt(axisValue((byte) 0, false), axisValue((byte) 2, false),
					tickValueAt(i));
			break;
		case 1:
			pt = pointAt(axisValue((byte) 0, true), axisValue((byte) 2, false),
					tickValueAt(i));
			break;
		case 2:
			pt = pointAt(axisValue((byte) 0, true), axisValue((byte) 2, true),
					tickValueAt(i));
			break;
		case 3:
			pt = pointAt(axisValue((byte) 0, false), axisValue((byte) 2, true),
					tickValueAt(i));
			break;
		}
		return pt;
	}

	/**
	 * Walks date serials from min to max. Each tick is recorded before min advances by crosses.
	 * The unit code comes from getLabelPosition when vertical and getTickMark otherwise, and
	 * isDate1904 picks the serial date system.
	 */
	private void buildDateTicks(boolean isVertical) {
		ArrayList newMajor = ticks;
		newMajor.clear();
		tickValues.clear();

		AxisView av = getAxisModel();

		int delta;

		if (isVertical) {
			delta = (int) av.getMajorUnit();
		}
		else {
			delta = (int) av.getMinorUnit();
		}

		short unit;
		if (isVertical) {
			unit = av.getLabelPosition();
		}
		else {
			unit = av.getTickMark();
		}

		boolean use1904Fmt = av.getRoot().isDate1904();

		ChartGroupView group = (ChartGroupView) av.getParent().getParent();
		ChartTransform ct = group.getTransform();

		double crosses = 0;

		double min = av.getMinValue();
		double max = av.getMaxValue();

		try {
			Calendar cal = DateMath.toCalendar(use1904Fmt, min);

			while (min <= max) {

				PlotPoint p = ct.toPlotPoint(min, 1, 0, false, false);

				tickValues.add(new Double(min));
				newMajor.add(p);

				// The serial is read before cal moves, so each step can be measured as the new
				// serial minus this one.
				double old = DateMath.toSerial(use1904Fmt, cal);

				switch (unit) {
				// Code 0 advances by delta serial units and leaves cal unchanged. Unit or crossing
				// codes without a case leave crosses at its previous value.
				case 0:
					crosses = delta;
					break;
				case 1:
					cal.add(Calendar.MONTH, delta);
					double _new = DateMath.toSerial(use1904Fmt, cal);

					// Crossing 0 steps by the real serial gap, 1 by delta. Example: from 1 January
					// with delta 1, the gap is 31.
					switch (av.getCrossing()) {
					case 0:
						crosses = _new - old;
						break;
					case 1:
						crosses = delta;
					}

					break;
				case 2:
					cal.add(Calendar.YEAR, delta);
					double new1 = DateMath.toSerial(use1904Fmt, cal);

					int oldYear = DateMath.getYear(use1904Fmt, old);
					int newYear = DateMath.getYear(use1904Fmt, new1);
					int oldMonth = DateMath.getMonth(use1904Fmt, old);
					int newMonth = DateMath.getMonth(use1904Fmt, new1);

					// Crossing 0 uses the serial gap, 1 the number of months between the old and
					// new dates, and 2 delta.
					switch (av.getCrossing()) {
					case 0:
						crosses = new1 - old;
						break;
					case 1:
						crosses = (newYear - oldYear) * 12
								+ (newMonth - oldMonth);
						break;
					case 2:
						crosses = delta;
					}

					break;
				}

				min += crosses;
			}
		}
		catch (FillStyleListParser e) {
			CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
		}
	}

	/**
	 * The tick value goes in y, and x and z take ends of axes 0 and 1. Codes 0, 1, 4 and 5 give
	 * (false, false), (true, false), (false, true) and (true, true); other codes return null.
	 */
	private Point2D dateAxisPoint(int pos, int i) {
		Point2D pt = null;
		switch (pos) {
		case 0:
			pt = pointAt(axisValue((byte) 0, false), tickValueAt(i),
					axisValue((byte) 1, false));
			break;
		case 1:
			pt = pointAt(axisValue((byte) 0, true), tickValueAt(i), axisValue(
					(byte) 1, false));
			break;
		case 4:
			pt = pointAt(axisValue((byte) 0, false), tickValueAt(i), axisValue(
					(byte) 1, true));
			break;
		case 5:
			pt = pointAt(axisValue((byte) 0, true), tickValueAt(i), axisValue(
					(byte) 1, true));
			break;
		}

		return pt;
	}

	/**
	 * isTextRotated wins over isSecondaryShown. Each builder clears both lists again itself.
	 */
	private void buildTicks() {
		ticks.clear();

		AxisView av = getAxisModel();

		if (av.isTextRotated()) {
			buildLogTicks(isVertical());
		}
		else if (av.isSecondaryShown()) {
			buildDateTicks(isVertical());
		}
		else {
			buildLinearTicks(isVertical());
		}
	}

	private void computePoints() {
		boolean isRadarWideAxis = ((ChartGroupView) getAxisModel().getParent()
				.getParent()).isCircularChart();

		// A circular chart gets the three-row corner layout, and any other chart gets the two-row
		// frame-spanning lines.
		if (isRadarWideAxis) {
			computeAxisPoints();
		}
		else {
			computeCategoryPoints();
		}
	}

	public void setVertical(boolean b) {
		vertical = b;
	}

	public AxisView getAxisModel() {
		return (AxisView) getParent();
	}

	/**
	 * When not visible, ticks and points keep whatever the last visible layout left in them.
	 */
	public void updateLayout() {
		if (isLayoutVisible()) {
			buildTicks();
			computePoints();
		}
	}

	/**
	 * True only for a single-axis group whose axis is not id 0 with a secondary axis, and which
	 * has a positive unit for the current orientation and a gridline record whose pattern is not
	 * 5.
	 */
	public boolean isLayoutVisible() {
		boolean ok = false;

		if (((ChartGroupView) getAxisModel().getParent().getParent())
				.isSingleAxis()) {
			if (!getAxisModel().hasSecondaryAxis()
					|| getAxisModel().getAxisId() != 0) {
				ok = true;
			}

			if (ok) {
				double majorUnit = isVertical() ? getAxisModel().getMajorUnit()
						: getAxisModel().getMinorUnit();

				if (majorUnit <= 0) {
					ok = false;
				}
			}

			if (ok) {
				LineFormatRec rec = getLineFormat10();

				if (rec == null || rec.pattern == 5) {
					ok = false;
				}
				else {
					ok = true;
				}
			}
		}

		return ok;
	}

	/**
	 * Returns null when the chosen gridline document is absent.
	 */
	public LineFormatRec getLineFormat10() {
		return isVertical() ? lineFormatOf(axisDoc().getMajorGridlines()) : lineFormatOf(axisDoc()
				.getMinorGridlines());
	}

	public boolean isVertical() {
		return vertical;
	}

	/**
	 * Returns the field itself, which is null before the first visible layout.
	 */
	public Point2D[][] getPoints() {
		return points;
	}

	public int getLabelCount() {
		AxisView av = getAxisModel();
		int count = av.getHeight();

		return count;
	}

	public int getRotation() {
		return ((ChartGroupView) getAxisModel().getParent().getParent())
				.getCount();
	}

	/**
	 * Uses the same isCircularChart test that makes computePoints pick the corner layout.
	 */
	public boolean isLogScale() {
		return ((ChartGroupView) getAxisModel().getParent().getParent())
				.isCircularChart();
	}

	public boolean isReversed() {
		return getAxisModel().hasSecondaryAxis();
	}
}
