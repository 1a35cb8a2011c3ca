/*
 * Builds cylinder paths for a 3D column chart: each point gets two matching circles of 36 points,
 * one at the minimum level and one at the data value. fillPoint serves upright charts and fillArea
 * serves horizontal ones, where the rings lie along x. Both offset the ring centers from the data
 * point by half the bar width and half the gap.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;
import chart.projection.PointList;
import tfm.geometry.Vector3;

public class RingRenderer extends SeriesRenderer {
    public RingRenderer(ScaleNode parent) {
        super(parent);
    }

    @Override
    protected void preparePaths() {
        SurfaceShapeBuilder.addAreaShapes(this);
    }

    @Override
    protected void fillPoint(int series, int index) {
        Vector3 dataPoint = this.getDataPoint(series, index);
        double xCenter = dataPoint.x;
        double yLevel = this.getMinPoint().y;
        double zCenter = dataPoint.z;
        double xRadius = this.getBarWidth() / 2.0;
        double zRadius = this.getGap() / 2.0;
        xCenter += xRadius;
        zCenter += zRadius;
        double yBottom = dataPoint.y;
        PointList path = this.paths[series][index];
        // one ring at the base level and one at the data value, 10 degrees per step
        for (int i = 0; i < this.pointCount; ++i) {
            double angle = 0.17453292519943295 * i;
            double xPos = xCenter + Math.sin(angle) * xRadius;
            double zPos = zCenter - Math.cos(angle) * zRadius;
            // With startIndex 0, the base ring fills slots 0 to 35 and the top ring fills slots 36
            // to 71, matching the path size of pointCount * 2.
            path.setPoint(this.startIndex + i, xPos, yLevel, zPos);
            path.setPoint(this.pointCount + i, xPos, yBottom, zPos);
        }
    }

    /**
     * The rings sit at the minimum x and at the data point's x, with the data point's y as the
     * starting coordinate on the second axis.
     */
    @Override
    protected void fillArea(int series, int index) {
        double xLevel = this.getMinPoint().x;
        double xStart = this.getDataPoint(series, index).y;
        double zCenter = this.getDataPoint(series, index).z;
        double xRadius = this.getBarWidth() / 2.0;
        double zRadius = this.getGap() / 2.0;
        xStart += xRadius;
        zCenter += zRadius;
        PointList path = this.paths[series][index];
        for (int i = 0; i < this.pointCount; ++i) {
            double angle = 0.17453292519943295 * i;
            double xPos = xStart + Math.sin(angle) * xRadius;
            double zPos = zCenter + Math.cos(angle) * zRadius;
            path.setPoint(this.startIndex + i, xLevel, xPos, zPos);
            path.setPoint(this.pointCount + i, this.getDataPoint(series, index).x, xPos, zPos);
        }
    }

    @Override
    protected void allocateGrids() {
        // Set before paths are allocated so each path has room for two rings.
        this.pointCount = 36;
        super.allocateGrids();
    }

    @Override
    protected void allocatePath(int series, int index) {
        this.paths[series][index] = new PointList(this.pointCount * 2);
    }
}
