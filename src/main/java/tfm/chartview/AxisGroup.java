/*
 * Builds one AxisView child for each axis document of the chart group (category, value and series
 * axes, in that order) and then gives each child a placement code. update() must run first,
 * because the lookup methods and updateAxisSides() read the children by index: index 0 is the
 * category axis, 1 the value axis and 2 the series axis when present. Placement codes depend on
 * whether the chart format is horizontal and on each axis's inverted and auto-scale flags.
 * findAxisById searches by placement code, and primaryAxis/secondaryAxis search by mapPlacement.
 */
package tfm.chartview;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import tfm.chart.format.ChartGroupUtils;

public class AxisGroup extends ContainerNode {
	public AxisGroup(Node parentNode, ChartNode r) {
		super(parentNode, r);
	}

	/**
	 * isSwapped reads the flags of the child at index axisId, which need not be av itself. That is
	 * how one axis's placement can depend on the other axis's flags.
	 */
	private void assignSide(AxisView av, byte axisId, byte swapped, byte def) {
		if (isSwapped(axisId)) {
			av.setPlacement(swapped);
		}
		else {
			av.setPlacement(def);
		}
	}

	/**
	 * Only children 0 and 1 are checked, index 0 first, so if both match then index 0 wins. The
	 * result is null when neither child exists or neither matches.
	 */
	private AxisView findAxisOfKind(byte kind) {
		AxisView primary = axisAt((byte) 0);
		AxisView secondary = axisAt((byte) 1);

		AxisView axis = null;

		if (primary != null && primary.mapPlacement() == kind) {
			axis = primary;
		}
		else if (secondary != null && secondary.mapPlacement() == kind) {
			axis = secondary;
		}
		else {
			axis = null;
		}

		return axis;
	}

	/**
	 * Requires a child at axisId. The XOR is true when exactly one flag is set: inverted alone
	 * gives true, and inverted with auto-scale gives false.
	 */
	private boolean isSwapped(byte axisId) {
		AxisView axis = axisAt(axisId);
		boolean swapped = axis.isInverted();
		swapped = swapped ^ axis.isAutoScale();
		return swapped;
	}

	@Override
	public void resetIndices() {
	}

	/**
	 * Indices past the last child give null instead of an exception; with two children, axisAt(2)
	 * is null.
	 */
	public AxisView axisAt(byte n) {
		return n > childCount() - 1 ? null : (AxisView) getChild(n);
	}

	/**
	 * Matches on the placement code, not the child index, and returns the first match or null.
	 */
	public AxisView findAxisById(byte id) {
		AxisView answer = null;

		AxisView av;

		int count = childCount();
		for (int i = 0; i < count; i++) {
			av = (AxisView) getChild(i);

			if (av.getPlacement() == id) {
				answer = av;
				break;
			}
		}

		return answer;
	}

	@Override
	public void update() {
		ChartNode newChild;
		updateTree();

		ChartGroupDoc groupdoc = (ChartGroupDoc) getLineFormat();

		AxisDoc main = groupdoc.getCategoryAxis();
		AxisDoc second = groupdoc.getValueAxis();
		AxisDoc third = groupdoc.getSeriesAxis();

		// With a missing category or value axis, or when isFirstSeriesSet holds, no axis children
		// are added at all.
		if (main == null || second == null || ChartGroupUtils.isFirstSeriesSet(groupdoc)) {
			return;
		}

		if (main != null) {
			newChild = new AxisView(main, this);

			addAndUpdate(newChild);
		}

		if (second != null) {
			// The value axis gets an empty range record before its view is built, so the view
			// never sees a null range.
			if (second.valueRange == null) {
				second.valueRange = new ValueRangeRec();
			}

			newChild = new AxisView(second, this);

			addAndUpdate(newChild);
		}

		if (third != null) {

			newChild = new AxisView(third, this);

			addAndUpdate(newChild);
		}

		if (childCount() > 0) {
			updateAxisSides();
		}
	}

	public AxisView primaryAxis() {
		return findAxisOfKind((byte) 0);
	}

	public AxisView secondaryAxis() {
		return findAxisOfKind((byte) 1);
	}

	public void updateAxisSides() {
		if (childCount() == 0) {
			return;
		}

		// The parent must be a ChartGroupView; otherwise the cast throws.
		ChartGroupView cv = (ChartGroupView) parent;
		AxisView av1, av2, av3;

		// horizontal bars: the values run across, the categories up the side
		boolean horizontal = ((ChartGroupDoc) cv.getLineFormat()).getChartFormat(0).isHorizontal();

		av1 = axisAt((byte) 0);
		av2 = axisAt((byte) 1);
		av3 = axisAt((byte) 2);

		// Horizontal layout: the value axis (av2) gets 1, or 3 when axis 0 is swapped, and the
		// category axis (av1) gets 0, or 2 when axis 1 is swapped. Example: axis 0 inverted but
		// not auto-scaled gives av2 placement 3.
		if (horizontal) {
			assignSide(av2, (byte) 0, (byte) 3, (byte) 1);
			assignSide(av1, (byte) 1, (byte) 2, (byte) 0);
		}
		else {
			// Vertical layout uses the same swap tests, but with codes 0 and 2 for the value axis
			// and 1 and 3 for the category axis.
			assignSide(av2, (byte) 0, (byte) 2, (byte) 0);
			assignSide(av1, (byte) 1, (byte) 3, (byte) 1);
		}

		// A series axis always gets placement 4, whatever the orientation or flags.
		if (av3 != null) {
			av3.setPlacement((byte) 4);
		}
	}
}
