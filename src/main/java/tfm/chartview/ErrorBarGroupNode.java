/*
 * Collects series documents through addSeriesDoc. On update it turns each one into an ErrorBarView
 * child, but only when the parent SeriesGroupNode is not 3D and not empty; updateSeries then
 * recomputes the points of each bar.
 */
package tfm.chartview;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class ErrorBarGroupNode extends ContainerNode {

    /**
     * Private and not cleared by update, so each rebuild uses every document added so far.
     */
    private ArrayList seriesDocs;

    public ErrorBarGroupNode(Node chartDoc, ChartNode parent) {
        super(chartDoc, parent);
        seriesDocs = new ArrayList();
    }

    public void addSeriesDoc(IndexedDataSeriesDoc seriesDoc) {
        seriesDocs.add(seriesDoc);
    }

    @Override
    public void update() {
        updateTree();

        SeriesGroupNode parent = (SeriesGroupNode) getParent();
        if (!parent.is3D() && parent.isNotEmptyGroup()) {
            for (int i = 0, size = seriesDocs.size(); i < size; i++) {
                addChild(new ErrorBarView((IndexedDataSeriesDoc) seriesDocs.get(i), this));
            }
        }
    }

    public void updateSeries() {
        for (int i = 0, size = childCount(); i < size; ++i) {
            ErrorBarView errorBarView = (ErrorBarView) getChild(i);
            errorBarView.computePoints();
        }
    }

}
