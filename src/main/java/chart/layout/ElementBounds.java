package chart.layout;

import java.awt.Rectangle;

import tfm.chartview.AxisView;
import tfm.chartview.ChartView;
import tfm.chartview.LegendNode;

/**
 * The ElementBounds class computes the bounds of chart elements. The returned rectangles are
 * shared instances that are overwritten by the next call.
 */
public class ElementBounds {
    
    private static Rectangle entryBounds = new Rectangle();
    private static Rectangle titleBounds = new Rectangle();
    private static Rectangle halfBounds = new Rectangle();
    private static Rectangle labelBounds = new Rectangle();
    private static Rectangle spareBounds = new Rectangle();

    /**
     * You can't instantiate this object.
     * 
     */
    private ElementBounds() {
    }

    /**
     * Sets the bounds for the various titles in the charts.
     * 
     * @param chartView ChartView
     *            
     * @return Rectangle
     */
    public static synchronized Rectangle innerBounds(ChartView chartView) {
        // Only width and height are set here; x and y are never assigned and stay 0. For example,
        // 800x600 with padding 15 gives 770x285.
        titleBounds.width = (chartView.getWidth() - (paddingOf(chartView) * 2));
        titleBounds.height = (int) (chartView.getHeight() * 0.5f - paddingOf(chartView));
        return titleBounds;
    }

    /**
     * Sets the bounds for legend series entries.
     * 
     * @param chartView ChartView
     * @param seriesNode LegendNode
     * 
     * @return Rectangle
     */
    public static synchronized Rectangle entryBoundsOf(ChartView chartView, LegendNode seriesNode) {
        Rectangle bounds = chartView.getBounds();
        // Entry bounds keep the view's location.
        entryBounds.setBounds(bounds);
        byte position = seriesNode.getPosition();

        if (LegendLayout.shouldWrapEntries(seriesNode)) {
            // For example, 800x600 with padding 15 gives 690x285 when wrapping, 266x285 at
            // position 1, and 266x570 otherwise.
            entryBounds.width = (int) (0.9 * bounds.width - paddingOf(chartView) * 2);
            entryBounds.height = (int) (bounds.height * 0.5f - paddingOf(chartView));
        } else {

            if (position == 1) {
                entryBounds.width = (int) (bounds.width * 0.33333334f);
                entryBounds.height = (int) (bounds.height * 0.5f - paddingOf(chartView));
            } else {
                entryBounds.width = (int) (bounds.width * 0.33333334f);
                entryBounds.height = bounds.height - paddingOf(chartView) * 2;
            }
        }

        return entryBounds;
    }

    /**
     * Sets the correct bounds for the label area.
     * 
     * @param chartView ChartView
     * @param axisView  AxisView
     * 
     * @return Rectangle
     */
    public static synchronized Rectangle axisLabelBounds(ChartView chartView, AxisView axisView) {
        // For example, 800x600 with padding 15 gives 170x370 for placement 1, and 503x120
        // otherwise.
        if (axisView.mapPlacement() == 1) {
            labelBounds.width = chartView.getWidth() / 4 - (paddingOf(chartView) * 2);
            labelBounds.height = (int) (chartView.getHeight() * 0.6666667f - (paddingOf(chartView) * 2));
        } else {
            labelBounds.width = (int) (chartView.getWidth() * 0.6666667f - (paddingOf(chartView) * 2));
            labelBounds.height = chartView.getHeight() / 4 - (paddingOf(chartView) * 2);
        }

        return labelBounds;
    }

    /**
     * Sets the bounds for half-height chart elements.
     * 
     * @param view ChartView
     *            
     * @return Rectangle
     */
    public static synchronized Rectangle halfHeightBounds(ChartView view) {
        halfBounds.width = view.getWidth();
        // Full width and half the height, truncated.
        halfBounds.height = (int) (view.getHeight() * 0.5f);
        return halfBounds;
    }

    /**
     * Padding is 15 times the scale factor, truncated; a scale of 1.2 gives 18.
     */
    private static int paddingOf(ChartView chartView) {
        return (int)(chartView.getScaleFactor() * 15.0f);
    }
}
