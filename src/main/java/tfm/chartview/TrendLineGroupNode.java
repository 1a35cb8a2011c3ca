package tfm.chartview;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class TrendLineGroupNode extends ContainerNode {

    public TrendLineGroupNode(Node chartDoc, ChartNode parent) {
        super(chartDoc, parent);
        trendDocs = new ArrayList();
    }

    private ArrayList trendDocs;

    public void addTrendDoc(IndexedDataSeriesDoc trendDoc) {
        trendDocs.add(trendDoc);
    }

    @Override
    public void update() {
        // A trend line is built per trend doc only for a 2D group that is not empty. Each one is
        // updated before it is rendered. trendDocs is never cleared here.
        updateTree();

        SeriesGroupNode parent = (SeriesGroupNode) getParent();
        if (!parent.is3D() && parent.isNotEmptyGroup()) {
            for (int i = 0, size = trendDocs.size(); i < size; i++) {
                TrendLine trendLine = new TrendLine((Node) trendDocs.get(i), this);
                trendLine.update();
                addChild(trendLine);
            }
        }
    }

    public void updateTrendLines() {
        // Assumes every child is a TrendLine.
        for (int i = 0, size = childCount(); i < size; ++i) {
            TrendLine trendLine = (TrendLine) getChild(i);
            trendLine.layoutLabels();
        }
    }

}
