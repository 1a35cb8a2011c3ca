/*
 * Sizes and places one bubble view per non-empty point of a bubble chart. The constructor reads
 * the scaling mode, the size factor and the absolute-value flag from the chart-type record. render
 * then derives radius from the largest value and the shorter axis length, and drawBubbles turns
 * each value into a diameter centered on its screen position. radius is shared state, so
 * computeOffset must run before any bubble is sized.
 */
package app.chart.bar;

import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import tfm.chartview.DataLabelView;
import tfm.chartview.ScaleNode;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.stacked.DataModel;

public class BubbleRenderer extends BarLayoutBase {
    private double radius;
    private boolean sqrtScale;
    private double scaleFactor;
    private boolean absoluteValues;

    /**
     * Reads the square-root mode, the size factor and the absolute flag once, so later changes to
     * the record are not picked up by this instance.
     */
    public BubbleRenderer(ScaleNode parent) {
        super(parent);
        this.allocateGrids();
        this.createLayout();
        this.absoluteValues = this.computeBarUnit().hasMarkers;
    }

    /**
     * Computes a bubble's diameter. In square-root mode it is the square root of value times
     * radius, doubled, so the area grows with the value; otherwise it is linear in the value. Both
     * results are multiplied by factor and horizontalScale.
     */
    public static double bubbleSize(double val, double factor, double radius, boolean sqrtScale, float horizontalScale) {
        double mag;
        if (sqrtScale) {
            mag = Math.sqrt(val * radius) * factor * 2.0 * (double)horizontalScale;
        } else {
            mag = factor * val * radius * (double)horizontalScale;
        }
        return mag;
    }

    /**
     * Chosen so that a bubble at limit is 0.24 times len across before factor and scale: with len
     * 500 and limit 10 the radius is 12, and a value of 10 gives 120.
     */
    public static double scaleRadius(int len, double limit) {
        return 0.24f * (float)len / limit;
    }

    private double valueAt(int series, int index) {
        return this.getChartData().getModel().getValue((byte)2, series, index);
    }

    private void shiftToCenter(double limit) {
        if (this.isSqrtScale()) {
            this.computeAreaRadius(limit);
        } else {
            this.computeLinearRadius(limit);
        }
    }

    private Double[] valuesOfSeries(int series) {
        return this.getChartData().getModel().getValues((byte)2, series, false);
    }

    /**
     * The square-root counterpart of scaleRadius: with len 500 and limit 10 it gives 3600, and
     * sqrt(10 * 3600) * 2 is again 120, so both modes agree at the largest value.
     */
    public static double scaleArea(int len, double limit) {
        return Math.pow(0.12f * (float)len, 2.0) / limit;
    }

    /**
     * Uses the shorter of the two axis lengths as len.
     */
    private void computeAreaRadius(double dataMax) {
        this.radius = BubbleRenderer.scaleArea(Math.min(this.getChartModel().getAxisView((byte)1).getLength(), this.getChartModel().getAxisView((byte)0).getLength()), dataMax);
    }

    private void allocateGrids() {
        ScatterRec format = this.computeBarUnit();
        this.sqrtScale = format.variant == 1;
    }

    private void computeLinearRadius(double dataMax) {
        this.radius = BubbleRenderer.scaleRadius(Math.min(this.getChartModel().getAxisView((byte)1).getLength(), this.getChartModel().getAxisView((byte)0).getLength()), dataMax);
    }

    private double scaleValue(double value) {
        // The root renderer's getOpacity value is passed as the horizontal scale.
        float horizontalScaling = this.getChartData().getRoot().getRenderer().getOpacity();
        return BubbleRenderer.bubbleSize(value, this.getScaleFactor(), this.radius, this.isSqrtScale(), horizontalScaling);
    }

    private void createLayout() {
        ScatterRec format = this.computeBarUnit();
        // A style of 100 gives a factor of 1, and 400 gives 2.
        this.scaleFactor = Math.sqrt((double)format.style / 100.0);
    }

    private ScatterRec computeBarUnit() {
        return (ScatterRec)this.getChartFormat().getChartTypeRec();
    }

    private void computeOffset() {
        this.shiftToCenter(this.scaleLayout());
    }

    /**
     * Returns the largest value of value set 2; in absolute mode a larger negative minimum takes
     * its place, so a max of 5 and a min of -9 give 9.
     */
    private double scaleLayout() {
        double dataMax = this.getChartData().getModel().getDataMax((byte)2);
        if (this.isAbsolute()) {
            double dataMin = Math.abs(this.getChartData().getModel().getDataMin((byte)2));
            if (dataMin > dataMax) {
                dataMax = dataMin;
            }
        }
        return dataMax;
    }

    private boolean isSqrtScale() {
        return this.sqrtScale;
    }

    private boolean isAbsolute() {
        return this.absoluteValues;
    }

    private double getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * Skips points that are empty, lack a value or have no plot point; values of 0 or below still
     * get a view, with a zero-size ellipse.
     */
    protected void drawBubbles() {
        ChartTransform aspect = this.getChartAxes();
        DataModel model = this.getChartData().getModel();
        for (int series = 0; series < this.getRowCount(); ++series) {
            for (int index = 0; index < this.getColumnCount(); ++index) {
                if (model.isEmpty(series, index)) continue;
                Double[] seriesValues = this.valuesOfSeries(series);
                if (seriesValues == null || index > seriesValues.length - 1 || seriesValues[index] == null) continue;
                double value = this.valueAt(series, index);
                if (this.isAbsolute()) {
                    value = Math.abs(value);
                }
                double mag = value > 0.0 ? this.scaleValue(value) : 0.0;
                PlotPoint p = this.getPoint(series, index);
                if (p == null) continue;
                Point2D valuePos = aspect.toScreen(p);
                // Centers the ellipse on the screen position, with its corner and size rounded to
                // whole pixels.
                Ellipse2D.Double symbol = new Ellipse2D.Double(Math.round(valuePos.getX() - mag / 2.0), Math.round(valuePos.getY() - mag / 2.0), Math.round(mag), Math.round(mag));
                DataLabelView dataLabel = new DataLabelView(this.getChartData().getDataFormat(series, index), this.getDataSource());
                dataLabel.configure(series, index, symbol);
                this.getDataSource().addChild(dataLabel);
            }
        }
    }

    /**
     * computeOffset sets radius before drawBubbles reads it through scaleValue.
     */
    @Override
    public void render() {
        this.computeOffset();
        this.drawBubbles();
    }
}
