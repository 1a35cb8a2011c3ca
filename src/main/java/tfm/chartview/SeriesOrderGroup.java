/*
 * Rebuilds one SeriesGroupNode child for each chart format of the group. It then drops the
 * children whose isEmpty is true and orders the rest by ascending getChartType. The removal step
 * shares one static list across all instances.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class SeriesOrderGroup extends ContainerNode {
	private static ArrayList visibleFormats = new ArrayList();

	public SeriesOrderGroup(Node d, ChartNode r) {
		super(d, r);
	}

	/**
	 * The list is static, so access is locked on the class. Removal runs as a second pass so that
	 * removing children cannot shift indices during the scan. Despite its name, the list holds the
	 * empty children that are removed.
	 */
	private void collectVisible() {
		synchronized (SeriesOrderGroup.class) {
			int n = childCount();
			SeriesGroupNode sf;

			visibleFormats.clear();

			for (int i = 0; i < n; i++) {
				sf = (SeriesGroupNode) getChild(i);

				if (sf.isEmpty()) {
					visibleFormats.add(sf);
				}
			}

			for (int j = 0; j < visibleFormats.size(); j++) {
				removeChild((ChartNode) visibleFormats.get(j));
			}
		}
	}

	/**
	 * Exchange sort written straight into children; it is not stable. Example: types 3, 1, 2
	 * become 1, 3, 2 after i = 0, then 1, 2, 3 after i = 1.
	 */
	private void sortByOrder() {
		int n = childCount();

		SeriesGroupNode old1, old2;

		for (int i = 0; i < n; i++) {
			old1 = (SeriesGroupNode) getChild(i);

			for (int j = i + 1; j < n; j++) {
				old2 = (SeriesGroupNode) getChild(j);

				if (old1.getChartType() > old2.getChartType()) {
					children.set(j, old1);
					children.set(i, old2);
					// position i now holds old2
					old1 = old2;
				}
			}
		}
	}

	@Override
	public void update() {
		updateTree();

		ChartGroupDoc groupdoc = (ChartGroupDoc) getLineFormat();

		for (int i = 0, n = groupdoc.chartFormats.size(); i < n; i++) {
			Node sfdoc = groupdoc.getChartFormat(i);

			SeriesGroupNode sf = new SeriesGroupNode(sfdoc, this);

			addAndUpdate(sf);
		}

		// Empty children go before sorting, so only non-empty ones are ordered.
		collectVisible();
		sortByOrder();
	}
}
