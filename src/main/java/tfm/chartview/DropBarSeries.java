/*
 * Builds and places the drop bars drawn between the first and last series of a chart group, one
 * bar per category. update() rebuilds the children: it adds an up-bar node where the last series'
 * value exceeds the first's, a down-bar node otherwise, and a null child for categories missing
 * either value. layoutBars() must run after update(). It walks the same category indices, takes
 * the bar width from computeBarOffset(), and maps both values through the group's ChartTransform
 * into screen rectangles.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.Node;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.stacked.DataModel;

import java.awt.geom.Point2D;

public class DropBarSeries extends ContainerNode {

    /**
     * Creates a new instance of DropBarSeries.
     */
    public DropBarSeries(Node doc, ChartNode parent) {
        super(doc, parent);
    }

    /**
     * Computes the width of a drop bar from the category axis length, the point count and the
     * gap width.
     */
    private int computeBarOffset() {
        // The category axis (axis view 0) length is the space the bars share; it is reached
        // through the chart group view three parents up.
        int clusterWidth = ((ChartGroupView) getParent().getParent().getParent()).getAxisView((byte) 0).getLength();
        float pointCount = ((SeriesGroupNode) getParent()).getCategoryCount();
        boolean isBetweenTick = ((ChartGroupView) getParent().getParent().getParent()).getAxisView((byte) 0).isBetweenTicks();
        // With labels on tick marks, n categories span only n - 1 intervals, so the divisor drops
        // by one; a single category keeps 1.
        float catAxisPos = (!isBetweenTick && pointCount > 1) ? (pointCount - 1) : pointCount;
        // Each interval holds one bar plus its gap, the gap being a fraction of the bar width.
        // Example: length 600 with 5 categories on ticks gives 4 intervals of 150, and a 150% gap
        // gives 150 / 2.5 = 60 pixels; the cast below truncates any fraction.
        float barOffset = clusterWidth / catAxisPos / (getGapWidth() + 1);
        int newBarWidth = (int) barOffset;

        return newBarWidth;
    }

    /**
     * Gets the gap width of the up bar as a fraction.
     */
    private float getGapWidth() {
        ChartFormatDoc chartFormatDoc = (ChartFormatDoc) getLineFormat();
        // The stored gap width is a percentage, so 150 becomes 1.5; only the up bar's setting is
        // read, and it is used for both bar kinds.
        return chartFormatDoc.upBar.dropBarRec.gapWidth / 100.0F;
    }

    /**
     * Updates this node and its children.
     */
    @Override
    public void update() {
        // reset the region of this DropBarSeries
        updateTree();

        ChartFormatDoc chartFormatDoc = (ChartFormatDoc) getLineFormat();
        DropBarDoc upDoc = chartFormatDoc.upBar;
        DropBarDoc downDoc = chartFormatDoc.downBar;
        int pointCount = ((SeriesGroupNode) getParent()).getCategoryCount();
        int seriesCount = ((SeriesGroupNode) getParent()).getSeriesCount();
        DataModel model = ((SeriesGroupNode) getParent()).getModel();
        DropBarNode newNode;
        Double leftValue = null, rightValue = null;

        for (int i = 0; i < pointCount; i++) {
            // Value type 0 of series 0 and of the last series are the two ends of the bar.
            leftValue = model.getValue((byte) 0, 0, i);
            rightValue = model.getValue((byte) 0, seriesCount - 1, i);
            if (leftValue == null || rightValue == null) {
                // an empty child keeps the child index equal to the point index
                addAndUpdate((ChartNode) null);
                continue;
            }
            // Equal values fall to the down bar; the byte passed to setSize tags the node as up
            // (0) or down (1).
            if (rightValue.doubleValue() > leftValue.doubleValue()) {
                newNode = new DropBarNode(upDoc, this);
                newNode.setSize((byte) 0);
            } else {
                newNode = new DropBarNode(downDoc, this);
                newNode.setSize((byte) 1);
            }
            addAndUpdate(newNode);
        }
    }

    /**
     * Sets the size and position of each DropBarNode.
     */
    public void layoutBars() {
        if (childCount() == 0) {
            return;
        }
        ChartGroupView chartGroupView = (ChartGroupView) getParent().getParent().getParent();
        int pointCount = ((SeriesGroupNode) getParent()).getCategoryCount();
        // This holds the index of the last series, not the count.
        int seriesCount = ((SeriesGroupNode) getParent()).getSeriesCount() - 1;

        int barWidth = computeBarOffset();
        int legendW = chartGroupView.getLegendView().getWidth();
        DataModel model = ((SeriesGroupNode) getParent()).getModel();
        ChartTransform cTrans = chartGroupView.getTransform();
        PlotPoint beginPt = null;
        PlotPoint endPt = null;
        PlotPoint rangePt = null;

        DropBarNode dropBarNode = null;
        ScaleNode scaleNode = ((SeriesGroupNode) getParent()).getPlotAreaNode();

        Double high = null, low = null;
        double tmp = 0.D;
        Point2D upPt = null;
        Point2D downPt = null;
        Point2D centerPt = null;
        double x = 0.D, y = 0.D;
        double width = barWidth;
        double height = 0.D;

        for (int i = 0; i < pointCount; i++) {

            // Children were added one per category in update(), so child i belongs to category i.
            dropBarNode = (DropBarNode) getChild(i);
            if (dropBarNode == null) {
                continue;
            }

            // The screen x of the category's range point gives the bar's horizontal centre.
            rangePt = scaleNode.getLeftRange(0, i);
            high = model.getValue((byte) 0, 0, i);
            low = model.getValue((byte) 1, 0, i);
            // The type 1 value of series 0 serves as the x value of both ends, or 0 when it is
            // absent.
            tmp = low == null ? 0 : low.doubleValue();
            // A missing value plots at 0 on the value axis.
            beginPt = cTrans.toPlotPoint(tmp, 0, high == null ? 0 : high.doubleValue(), true, false);

            high = model.getValue((byte) 0, seriesCount, i);

            endPt = cTrans.toPlotPoint(tmp, 0, high == null ? 0 : high.doubleValue(), true, false);

            upPt = cTrans.toScreen(beginPt);
            downPt = cTrans.toScreen(endPt);
            centerPt = cTrans.toScreen(rangePt);

            width = barWidth;

            // Screen y grows downward, so the smaller y is the bar's top and the difference
            // between the two is its height.
            height = Math.abs(upPt.getY() - downPt.getY());
            x = centerPt.getX() - width / 2D;
            y = Math.min(upPt.getY(), downPt.getY());
            // A bar overhanging the left edge starts at 0 and keeps half its width; one running
            // past the legend view's width keeps its x but is halved. Example: width 60 centred at
            // 20 gives x = -10, so x becomes 0 and width 30.
            if (x < 0) {
                x = 0;
                width = width / 2;
            } else if (x + width > legendW) {
                width = width / 2;
            }
            dropBarNode.setSize((int) width, (int) height);
            dropBarNode.setPosition((int) x, (int) y);
        }
    }
}
