/*
 * Filled-shape view for one data point. configure sets the point index, series index and shape
 * together. The format getters read area, outline and fill-effect records straight from the node's
 * data format, and renderFrame paints the shape with them when isPlotVisible allows. The
 * subclasses assign their own visitor after this constructor runs.
 */
package tfm.chartview;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Rectangle;
import java.awt.Shape;

import chart.paint.AreaSeriesPainter;

/**
 * Represents a graphical depiction of custom shapes.
 */
public class ShapeView extends BaseDataView {

    protected Shape shape;

    public ShapeView(Node dataNode, ChartNode parent) {
        super(dataNode, parent);

        visitor = new AreaSeriesPainter(this);
    }

    /**
     * Each format getter casts the line format to DataFormatDoc, so the node must carry one.
     */
    public AreaFormatRec getAreaFormat() {
        return ((com.tf.cvchart.doc.DataFormatDoc) getLineFormat()).areaFormat;
    }

    public LineFormatRec getOutlineFormat() {
        return ((com.tf.cvchart.doc.DataFormatDoc) getLineFormat()).lineFormat;
    }

    public FillEffectFormat getFillEffect() {
        return ((com.tf.cvchart.doc.DataFormatDoc) getLineFormat()).fillEffect;
    }

    public void configure(int pointIndex, int seriesIndex, Shape shape) {
        this.pointIndex = pointIndex;
        this.seriesIndex = seriesIndex;
        this.shape = shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    @Override
    public Rectangle getBounds() {
        // Needs a shape from configure or setShape; with none set, the call throws
        // NullPointerException.
        return getShape().getBounds();
    }

    @Override
    public void renderFrame(app.chart.view.ChartRenderer drawer) {
        // Visibility follows the point's data format, or the chart format's default when the
        // point's own flag is off.
        if (isPlotVisible()) {
            DataFormatDoc data = (DataFormatDoc) getLineFormat();
            drawer.paintBorder(shape, data.areaFormat, data.lineFormat, data.fillEffect);
        }
    }
}
