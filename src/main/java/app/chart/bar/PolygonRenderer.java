package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.geometry.Vector3;
import tfm.chart.geometry.FaceIndexTables;
import chart.projection.PointList;

/**
 * PolygonRenderer class draws a pyramid shaped bar on a rectangular base.
 */
public class PolygonRenderer extends SeriesRenderer {

    public PolygonRenderer(ScaleNode node) {
        super(node);
    }

    /**
     * Fills / updates the points of a bar.
     */
    @Override
    protected void fillPoint(int sindex, int dindex) {
        // Upright pyramid. The base lies at the minimum y and spans x to x+w and z to z+d. The
        // apex is over the centre at height cand.y. For example, x 0, w 2, z 0, d 2 put the apex
        // at (1, h, 1).
        Vector3 cand = getDataPoint(sindex, dindex);
        double x = cand.x, y = getMinPoint().getY(), z = cand.z;
        double w = getBarWidth(), d = getGap(), h = cand.y;
        PointList points = paths[sindex][dindex];
        points.setPoint(0, x, y, z);
        points.setPoint(1, x + w, y, z);
        points.setPoint(2, x + w, y, z + d);
        points.setPoint(3, x, y, z + d);
        points.setPoint(4, x + w / 2.0, h, z + d / 2.0);
    }

    /**
     * Fills / updates the points of a bar.
     */
    @Override
    protected void fillArea(int sindex, int dindex) {
        // Sideways pyramid. The base lies at the minimum x and spans y to y+w and z to z+d. The
        // apex reaches x = cand.x at the base centre.
        Vector3 cand = getDataPoint(sindex, dindex);
        double x = getMinPoint().getX(), y = cand.y, z = cand.z;
        double w = getBarWidth(), d = getGap(), h = cand.x;
        PointList points = paths[sindex][dindex];
        points.setPoint(0, x, y, z);
        points.setPoint(1, x, y + w, z);
        points.setPoint(2, x, y + w, z + d);
        points.setPoint(3, x, y, z + d);
        points.setPoint(4, h, y + w / 2.0, z + d / 2.0);
    }
    
    /**
     * Allocates the path for a given bar. The path will contain 5 points: four
     * base corners and the apex.
     */
    @Override
    protected void allocatePath(int sindex, int dindex) {
        paths[sindex][dindex] = new PointList(5);
    }

    /**
     * Returns the vertex index values to use for drawing the faces.
     */
    @Override
    protected int[][] computeOffset() {
        // Radial layouts use the alternate face table. Both tables index into the 5 points written
        // above.
        return isRadial() ? FaceIndexTables.triangleFacesAlt : FaceIndexTables.triangleFaces;
    }

}
