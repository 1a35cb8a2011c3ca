package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;

/**
 * Container for the chart groups of a chart, the child lists gathered from
 * them and the optional data table.
 */

public class PlotAreaNode extends ContainerNode {

	private int axisIndex = -1;
	private int axisListIndex = -1;

	/**
	 * @param plotFormat
	 * @param parent
	 */
	public PlotAreaNode(Node plotFormat, ChartNode parent) {
		super(plotFormat, parent);
	}

	/**
	 * Gathers the legend views and primary stacks, the series lists, the
	 * secondary stacks and the data labels of every chart group into four
	 * child lists.
	 */
	private void buildAxisGroups() {
		// Each chart group adds two nodes to the first list, one to the second and third, and up
		// to three data labels to the last; null data labels are left out.
		EmptyNode axisLegends = new EmptyNode(null, this);
		EmptyNode seriesList = new EmptyNode(null, this);
		EmptyNode textList = new EmptyNode(null, this);
		EmptyNode g3DLabels = new EmptyNode(null, this);

		// The chart group list must already be updated; update() calls this right after
		// container.update().
		ChartGroupNode axisList = getAxisListNode();
		int groupCount = axisList.childCount();

		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
			ChartGroupView view = (ChartGroupView) axisList.getChild(groupIndex);
			axisLegends.addChild(view.getLegendView());
			axisLegends.addChild(view.getPrimaryStack());
			seriesList.addChild(view.getSeriesList());
			textList.addChild(view.getSecondaryStack());
			if(view.getDataLabel((byte) 0) != null) {
				g3DLabels.addChild(view.getDataLabel((byte) 0));
			}
			if(view.getDataLabel((byte) 1) != null) {
				g3DLabels.addChild(view.getDataLabel((byte) 1));
			}
			if(view.getDataLabel((byte) 2) != null) {
				g3DLabels.addChild(view.getDataLabel((byte) 2));
			}
		}
		// Added after the chart group list, so these four lists sit at indices 1 to 4.
		this.addChild(axisLegends);
		this.addChild(seriesList);
		this.addChild(textList);
		this.addChild(g3DLabels);
	}
	
	@Override
	public void resetIndices() {
		axisIndex = -1;
		axisListIndex = -1;
	}

	public ChartGroupView getAxisList(int index) {
		return (ChartGroupView) getAxisListNode().getChild(index);
	}

	/**
	 * Rebuilds the chart group list, the gathered child lists and the data
	 * table node.
	 */
	@Override
	public void update() {
		updateTree();
		ChartDoc node = (ChartDoc) getLineFormat();
		ChartGroupNode container = new ChartGroupNode(node, this);
		axisListIndex = addChild(container);
		container.update();
		buildAxisGroups();
		// Needs the chart group list added above. The data table node is added before its update()
		// because its methods reach the groups through this parent.
		if (hasAxisGroup()) {
			axisIndex = addChild(new DataTableNode(node.dataTable, this));
			getAxisGroupNode().update();
		}
	}

	/**
	 * Does the document hold a data table, with all chart groups qualifying.
	 */
	public boolean hasAxisGroup() {
		return ((ChartDoc) getLineFormat()).dataTable != null && allAxesVisible();
	}

	public DataTableNode getAxisGroupNode() {
		return (DataTableNode) getChild(axisIndex);
	}

	public ChartGroupNode getAxisListNode() {
		return (ChartGroupNode) getChild(axisListIndex);
	}

	/**
	 * True when every chart group reports isSimpleAxisType().
	 */
	public final boolean allAxesVisible() {
		ChartGroupNode axisList = getAxisListNode();
		int groupCount = axisList.childCount();
		boolean all = true;
		// Stops at the first group that fails; no groups gives true.
		for (int groupIndex = 0; all && groupIndex < groupCount; groupIndex++) {
			all &= ((ChartGroupView) axisList.getChild(groupIndex)).isSimpleAxisType();
		}
		return all;
	}

	/**
	 * True when the first series of any chart group is labeled.
	 */
	public final boolean anyAxisLabeled() {
		ChartGroupNode axisList = getAxisListNode();
		int groupCount = axisList.childCount();
		boolean any = false;
		// Stops at the first labeled group; no groups gives false.
		for (int groupIndex = 0; !any && groupIndex < groupCount; groupIndex++) {
			ChartGroupView view = (ChartGroupView) axisList.getChild(groupIndex);
			any |= ((ChartFormatDoc) view.getSeries(0).getLineFormat()).hasDataLabels();
		}
		return any;

	}

}
