/*
 * Rebuilds the chart's group layer. update creates one ChartGroupView for each chart group in the
 * document and updates it, then drops the groups that report empty and orders the rest by the
 * chart type of each group's first series. findGroup and getFrame read from that ordered child
 * list.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;

public class ChartGroupNode extends ContainerNode {

    public ChartGroupNode(Node doc, ChartNode parent) {
        super(doc, parent);
    }

    /**
     * After a removal the next child shifts into slot i, so i and the count both step back to
     * recheck that slot.
     */
    private void removeEmptyGroups() {
        int count = childCount();
        for (int i = 0; i < count; ++i) {
            ChartGroupView group = (ChartGroupView) getChild(i);
            if (group.isEmpty()) {
                removeChild(group);
                --count;
                --i;
            }
        }
    }

    /**
     * Exchange sort into ascending chart type order. groupA is reassigned after a swap because
     * slot i now holds groupB, and later comparisons must use it.
     */
    private void sortGroups() {
        int count = childCount();
        for (int i = 0; i < count; ++i) {
            ChartGroupView groupA = (ChartGroupView) getChild(i);
            for (int j = i + 1; j < count; ++j) {
                ChartGroupView groupB = (ChartGroupView) getChild(j);
                if (groupA.getSeries(0).getChartType() > groupB.getSeries(0).getChartType()) {
                    children.set(j, groupA);
                    children.set(i, groupB);
                    groupA = groupB;
                }
            }
        }
    }

    public ChartGroupView findGroup(int type) {
        for (int i = 0, size = childCount(); i < size; i++) {
            ChartGroupView group = (ChartGroupView) getChild(i);
            if (group.getChartType() == type) {
                return group;
            }
        }
        return null;
    }

    @Override
    public void update() {
        updateTree();

        ChartDoc chart = (ChartDoc) getLineFormat();
        int count = chart.chartGroups.size();
        for (int i = 0; i < count; ++i) {
            ChartGroupDoc groupDoc = chart.getChartGroup(i);
            ChartGroupView group = new ChartGroupView(groupDoc, this);
            addChild(group);
            group.update();
        }
        removeEmptyGroups();
        sortGroups();
    }

    /**
     * Reads the plot area frame of the second child (index 1), and returns null when there is at
     * most one group.
     */
    public FrameDoc getFrame() {
        if (childCount() > 1) {
            return ((ChartGroupDoc) ((ChartGroupView) getChild(1)).getLineFormat()).plotAreaFrame;
        } else {
            return null;
        }
    }

}
