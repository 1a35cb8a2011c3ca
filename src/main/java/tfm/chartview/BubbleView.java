/*
 * Bubble data point view that stores a shape plus a scale value, scale type and projection
 * reference, all set together by configure. Bar orientation and percent stacking are read from the
 * series group two levels up the node tree. Drawing goes through a DataPointRenderer visitor, and
 * renderFrame draws nothing.
 */
package tfm.chartview;

import com.tf.cvchart.doc.Node;

import java.awt.Shape;

import chart.paint.DataPointRenderer;
import chart.projection.ProjectionLayout;

public class BubbleView extends ShapeView {

    public BubbleView(Node node, ChartNode parent) {
        super(node, parent);

        visitor = new DataPointRenderer(this);
    }

    public boolean isHorizontalBar() {
        return ((SeriesGroupNode) getParent().getParent()).isHorizontalBar();
    }

    private float scale;
    private byte scaleType;
    private ProjectionLayout scaleRef;

    /**
     * The three-argument ShapeView configure sets the indices and shape first, then the scale
     * fields are stored.
     */
    public void configure(int pointIndex, int seriesIndex, Shape shape,
            float scale, byte scaleType, ProjectionLayout scaleRef) {
        configure(pointIndex, seriesIndex, shape);
        this.scale = scale;
        this.scaleType = scaleType;
        this.scaleRef = scaleRef;
    }

    public byte getScaleType() {
        return scaleType;
    }

    public ProjectionLayout getScaleRef() {
        return scaleRef;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Needs configure to have set a non-null projection reference; with none, the call throws
     * NullPointerException.
     */
    public boolean isScaled() {
        return getScaleRef().isBackFacing();
    }

    @Override
    public void renderFrame(app.chart.view.ChartRenderer drawer) {
    }

    public boolean isInverted() {
        return ((SeriesGroupNode) getParent().getParent()).isPercentStacked();
    }
}
