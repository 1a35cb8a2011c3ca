/*
 * Builds each bar as an eight-corner box in paths[idx][jdx], with four corners at the base from
 * getAltPoint and four at the data value, spanning getBarWidth across and getGap in depth.
 * LabelledBarRenderer.drawPoint sends radial charts to drawBarEdges, which stretches the box along
 * x, and the others to drawPointStandard, which stretches it along y. computeOffset picks the face
 * index table by the same isRadial test. getAltPoint supplies the base: the inherited alternate
 * point when one exists, else a copy of the data point moved onto the value axis crossing.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.chart.geometry.FaceIndexTables;
import chart.projection.PointList;
import tfm.plot.PlotPoint;

/**
 * Box renderer for 3D.
 */
public class Bar3DRenderer extends LabelledBarRenderer {

   public Bar3DRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }

   @Override
   protected void drawPointStandard(int idx, int jdx, int lastIndex) {
      // A null data point leaves this path's corners unset.
      if (getDataPoint(idx, jdx) != null) {
         double x = getDataPoint(idx, jdx).x;
         double y = getAltPoint(idx, jdx).getY();
         double startZ = getDataPoint(idx, jdx).z;
         double endX = x + getBarWidth();
         double endZ = startZ + getGap();
         double yv = getDataPoint(idx, jdx).getY();

         // Base corners go at startIndex to startIndex+3 and top corners at pointCount to
         // pointCount+3, so the PointList must cover both ranges.
         PointList shape = paths[idx][jdx];
         shape.setPoint(startIndex,     x, y, startZ);
         shape.setPoint(startIndex + 1, endX, y, startZ);
         shape.setPoint(startIndex + 2, endX, y, endZ);
         shape.setPoint(startIndex + 3, x, y, endZ);
         shape.setPoint(pointCount,     x, yv, startZ);
         shape.setPoint(pointCount + 1, endX, yv, startZ);
         shape.setPoint(pointCount + 2, endX, yv, endZ);
         shape.setPoint(pointCount + 3, x, yv, endZ);
      }
   }

   @Override
   protected void drawBarEdges(int idx, int jdx, int lastIndex) {
      double x = getAltPoint(idx, jdx).x;
      double startY = getDataPoint(idx, jdx).y;
      double endY = startY + getBarWidth();
      double startZ = getDataPoint(idx, jdx).z;
      double endZ = startZ + getGap();
      // zv takes the data point's x, so the second face sits at the value end of the bar.
      double zv = getDataPoint(idx, jdx).x;

      PointList shape = paths[idx][jdx];
      /* face at the alternate point */
      shape.setPoint(startIndex,     x, startY, startZ);
      shape.setPoint(startIndex + 1, x, endY, startZ);
      shape.setPoint(startIndex + 2, x, endY, endZ);
      shape.setPoint(startIndex + 3, x, startY, endZ);
      /* face at the data point */
      shape.setPoint(pointCount, zv, startY, startZ);
      shape.setPoint(pointCount + 1, zv, endY, startZ);
      shape.setPoint(pointCount + 2, zv, endY, endZ);
      shape.setPoint(pointCount + 3, zv, startY, endZ);
   }

   @Override
   protected int[][] computeOffset() {
      return isRadial() ? FaceIndexTables.sideFacesAlt : FaceIndexTables.sideFaces;
   }

   /** A box starts at its stack base, else at the value axis crossing. */
   @Override
   public PlotPoint getAltPoint(int seriesIndex, int pointIndex) {
      PlotPoint alt = super.getAltPoint(seriesIndex, pointIndex);
      if (alt == null && getPoint(seriesIndex, pointIndex) != null) {
         alt = getPoint(seriesIndex, pointIndex).copy();
         // Only the axis the box stretches along moves to the crossing; for example, a non-radial
         // point (2, 5) with crossing y 0 gets the base (2, 0).
         if (isRadial()) {
            alt.setX(getMinPoint().getX());
         } else {
            alt.setY(getMinPoint().getY());
         }
      }
      return alt;
   }
}
