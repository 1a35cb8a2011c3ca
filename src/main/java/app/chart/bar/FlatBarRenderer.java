/*
 * Draws each data cell as a flat four-point panel at the cell's x, spanning from a base height up
 * to the value and across one depth gap.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;
import chart.projection.PointList;

/**
 * Flat bar renderer for 3D.
 */
public class FlatBarRenderer extends LabelledBarRenderer {

   public FlatBarRenderer(ScaleNode dataSource0) {
      super(dataSource0);
      // Runs after the superclass constructor, so pointCount ends at 2 whatever the parent set.
      initPointCount();
   }

   protected void initPointCount() {
      pointCount = 2;
   }

   @Override
   protected void preparePaths() {
      SurfaceShapeBuilder.addSliceShapes(this);
   }

   @Override
   protected void drawPoint(int idx, int jdx, int lastIndex) {
      double x = getDataPoint(idx, jdx).x;
      // a plain (unstacked) area stands on the value axis' minimum
      double y = getAltPoint(idx, jdx) != null ? getAltPoint(idx, jdx).getY() : getMinPoint().getY();
      double startZ = getDataPoint(idx, jdx).z;
      double endZ = startZ + getGap();
      // Slots pointCount and pointCount + 1 take the value edge, which with pointCount 2 are slots
      // 2 and 3 of the four allocated.
      double yv = getDataPoint(idx, jdx).getY();
      
      PointList shape = paths[idx][jdx];
      shape.setPoint(startIndex,     x, y, startZ);
      shape.setPoint(startIndex + 1, x, y, endZ);
      shape.setPoint(pointCount,     x, yv, startZ);
      shape.setPoint(pointCount + 1, x, yv, endZ);
   }

   @Override
   protected void allocatePath(int idx, int jdx) {
      paths[idx][jdx] = new PointList(4);
   }
}
