package tfm.chartview;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class BarGroupNode extends ContainerNode {

    public BarGroupNode(Node chartDoc, ChartNode parent) {
        super(chartDoc, parent);
        barDocs = new ArrayList();
    }

    private ArrayList barDocs;

    public void addBarDoc(IndexedDataSeriesDoc barDoc) {
        barDocs.add(barDoc);
    }

    @Override
    public void update() {
        // A trend line is built per bar doc only for a 2D group that is not empty. Each one is
        // updated before it is rendered. barDocs is never cleared here.
        updateTree();

        SeriesGroupNode parent = (SeriesGroupNode) getParent();
        if (!parent.is3D() && parent.isNotEmptyGroup()) {
            for (int i = 0, size = barDocs.size(); i < size; i++) {
                TrendLine trendLine = new TrendLine((Node) barDocs.get(i), this);
                trendLine.update();
                addChild(trendLine);
            }
        }
    }

    public void updateBars() {
        // Assumes every child is a TrendLine.
        for (int i = 0, size = childCount(); i < size; ++i) {
            TrendLine bar = (TrendLine) getChild(i);
            bar.layoutLabels();
        }
    }

}
