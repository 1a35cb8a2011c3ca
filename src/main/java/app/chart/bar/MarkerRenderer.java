package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.geometry.Vector3;
import chart.projection.PointList;

/**
 * Each data point becomes a short segment along z, centred on the point and reaching half the gap
 * to each side. For example, gap 4 at z 10 spans z 8 to 12.
 */
public class MarkerRenderer extends SeriesRenderer {

    public MarkerRenderer(ScaleNode node) {
        super(node);
        // Sets pointCount to 2, which fillCell uses as the offset of its second write.
        initDefaults();
    }

    /**
     * Allocates the path structures for the bars in this series collection.
     */
    @Override
    protected void preparePaths() {
        SurfaceShapeBuilder.addLineShapes(this);
    }

    /**
     * Adds the bar points to the given point list.
     */
    protected void addPoints(int sindex, int dindex, int offset) {
        Vector3 cand = getDataPoint(sindex, dindex);
        double x = cand.x, y = cand.y, z = cand.z;
        double length = getGap() / 2.0;
        PointList points = paths[sindex][dindex];
        points.setPoint(offset, x, y, z - length);
        points.setPoint(offset + 1, x, y, z + length);
    }

    /**
     * Allocates the path for a given bar. The path will contain 4 points.
     */
    @Override
    protected void allocatePath(int sindex, int dindex) {
        paths[sindex][dindex] = new PointList(4);
    }

    /**
     * Allocates the path points that represents a bar in a series.
     */
    @Override
    protected void fillCell(int sindex, int dindex) {
        // Writes two point pairs into the 4-point path, one at startIndex and one at offset
        // pointCount.
        addPoints(sindex, dindex, startIndex);
        addPoints(sindex, dindex, pointCount);
    }

    /**
     * Initializes the default values used for drawing the bars.
     */
    protected void initDefaults() {
        pointCount = 2;
    }

}
