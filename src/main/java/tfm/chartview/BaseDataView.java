package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import tfm.chart.format.PermutationTables;
import tfm.stacked.LayoutSize;

/**
 * Base for views of single data points. Subclasses set the indices through the setters or
 * configure, and install their own visitor after calling this constructor.
 */
public abstract class BaseDataView extends ChartNode {

    protected int seriesIndex;
    protected int pointIndex;
    protected boolean visible = true;

    public BaseDataView(Node dataNode, ChartNode parent) {
        super(dataNode, parent);

    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public abstract void renderFrame(app.chart.view.ChartRenderer drawer);

    /**
     * Looks up the series by point index, not series index, in the grandparent group. That
     * grandparent must be a SeriesGroupNode or the cast fails.
     */
    public int getDataValue() {
        IndexedDataSeriesDoc series = ((SeriesGroupNode) getParent().getParent()).getSeries(getPointIndex());
        DataFormatDoc format = series.getSeriesDoc().seriesFormat;
        return format != null ? format.getDataFormatRec().seriesIndex : series.getDocIndex();
    }
    
    private boolean supportsMarkers(SeriesGroupNode series) {
        switch(series.getChartStyle()) {
            case 4:
            case 8:
            case 15:
            case 10:
                return true;
        }
        return false;
    }

    /**
     * Position taken from the permutation tables; with several series the
     * overlap flag only counts for some chart styles.
     */
    public int computePosition() {
        SeriesGroupNode series = (SeriesGroupNode) getParent().getParent();
        if (series.getSeriesCount() == 1) {
            return (int) PermutationTables.permutedValue(
                    (byte) 0, getDataValue(),
                    getSeriesIndex(), series.hasOverlap());
        } else {
            // With several series, overlap counts only for chart styles 4, 8, 15 and 10. Any other
            // style passes false.
            boolean oneTwoWay = supportsMarkers(series);

            return (int) PermutationTables.permutedValue(
                    (byte) 0, getDataValue(),
                    getSeriesIndex(), oneTwoWay ? series.hasOverlap() : false);
        }
    }

    public int getOffset() {
        return 0;
    }

    public short getShapeType() {
        return 0;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public LayoutSize createLayout() {
        return new LayoutSize();
    }

    /**
     * Gets the marker type associated with a category
     * @return the marker type
     */
    public short getMarkerType() {
        return ColorPaletteNode.paletteColor(getDataValue());
    }

    public boolean isVisible() {
        return visible;
    }

    private ChartFormatDoc getChartFormat() {
        return ((ChartFormatDoc) getParent().getParent().getLineFormat());
    }

    private DataFormatDoc getDataFormat() {
        return (DataFormatDoc) getLineFormat();
    }

    /**
     * Whether the point casts its shadow (the frame pass): a point without a shadow of its own
     * still has one when the chart format's default has it.
     */
    public boolean isPlotVisible() {
        if (getDataFormat().isVisible() == false) {
            return getChartFormat().isDefaultVisible();
        }
        return true;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }
}
