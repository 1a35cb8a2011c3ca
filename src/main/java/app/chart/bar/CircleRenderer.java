/*
 * Builds cone paths for a 3D column chart: each point gets a base circle at the minimum level and
 * an apex at its data value. fillPoint handles upright charts and fillArea handles horizontal
 * ones, where the value axis is x. Both use radii of half the bar width and half the gap.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;
import chart.projection.PointList;

public class CircleRenderer extends SeriesRenderer {
    public CircleRenderer(ScaleNode parent) {
        super(parent);
    }

    @Override
    protected void preparePaths() {
        SurfaceShapeBuilder.addRibbonShapes(this);
    }

    @Override
    protected void fillPoint(int series, int index) {
        double xCenter = this.getDataPoint(series, index).x;
        double yLevel = this.getMinPoint().y;
        double zCenter = this.getDataPoint(series, index).z;
        double xRadius = this.getBarWidth() / 2.0;
        double zRadius = this.getGap() / 2.0;
        // Shifting by the radii makes the data point's coordinates the edge of the circle rather
        // than its center.
        xCenter += xRadius;
        zCenter += zRadius;
        PointList path = this.paths[series][index];
        // the tip is stored after the base circle
        path.setPoint(this.pointCount, xCenter, this.getDataPoint(series, index).getY(), zCenter);
        // 36 steps of 10 degrees close the full circle in slots 0 to 35, just before the apex
        // slot.
        for (int i = 0; i < this.pointCount; ++i) {
            // 10 degrees per step
            double angle = 0.17453292519943295 * i;
            double xPos = xCenter + Math.sin(angle) * xRadius;
            double zPos = zCenter - Math.cos(angle) * zRadius;
            path.setPoint(i, xPos, yLevel, zPos);
        }
    }

    /**
     * Builds the same cone laid along x: the base sits at the minimum x, the data point's y serves
     * as the circle's center on the second axis, and the apex takes the data point's x.
     */
    @Override
    protected void fillArea(int series, int index) {
        double xLevel = this.getMinPoint().x;
        double xCenter = this.getDataPoint(series, index).y;
        double zCenter = this.getDataPoint(series, index).z;
        double xRadius = this.getBarWidth() / 2.0;
        double zRadius = this.getGap() / 2.0;
        xCenter += xRadius;
        zCenter += zRadius;
        PointList path = this.paths[series][index];
        path.setPoint(this.pointCount, this.getDataPoint(series, index).getX(), xCenter, zCenter);
        for (int i = 0; i < this.pointCount; ++i) {
            double angle = 0.17453292519943295 * i;
            double xPos = xCenter + Math.sin(angle) * xRadius;
            double zPos = zCenter + Math.cos(angle) * zRadius;
            path.setPoint(i, xLevel, xPos, zPos);
        }
    }

    /**
     * pointCount is set before the base method so that allocatePath, called later from
     * renderPaths, sizes each path for 36 points.
     */
    @Override
    protected void allocateGrids() {
        this.pointCount = 36;
        super.allocateGrids();
    }

    @Override
    protected void allocatePath(int series, int index) {
        // The one slot beyond the circle holds the apex.
        this.paths[series][index] = new PointList(this.pointCount + 1);
    }
}
