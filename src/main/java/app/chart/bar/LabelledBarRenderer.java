/*
 * Sets per-category label flags, then draws each visible cell in category-major order. While
 * drawing it tracks the last series on each side of zero, so each piece can attach to the previous
 * one with the same sign. render() allocates grids, builds the label layout, draws the paths, then
 * computes the layout.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;
import chart.projection.LabelLayout;
import tfm.stacked.DataModel;

/**
 * Base class for renderers that support a Labeled presentation
 * implements common layout algorithms.
 */
public class LabelledBarRenderer extends SeriesRenderer {
   
   // position of each labels
   protected LabelLayout labelLayout;

   // the index of last point index in the layout
   protected int lastIndex = -1;

   public LabelledBarRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }

   // assigns a position code to each labels
   private void computeLabelFlags() {
      DataModel data = getSeriesData();
      for (int i = 0; i < getColumnCount(); i++) {
         for (int j = 0; j < getRowCount(); j++) {
            if (data.getValues((byte) 0, j) == null) continue;
            if (data.getValue((byte) 0, j, i, false) == null) continue;
         }

         labelLayout.setLower(i, data.getLowerBound(i));
         labelLayout.setUpper(i, data.getUpperBound(i));

         // get the position code for each labels
         byte posTop = getLabelFlag(i, true); // upper
         byte posBottom = getLabelFlag(i, false); // lower

         // -1 when the value does not reach past zero on that side
         if (data.getLowValue(i) <= 0.0) posTop = -1;
         if (data.getHighValue(i) >= 0.0) posBottom = -1;

         labelLayout.setFlags(i, posTop, posBottom);
      }
   }

   // returns a position code: 1 if inside, 0 otherwise
   private byte getLabelFlag(int idx, boolean top) {
      // Example for the upper flag: axis max 100 and value 80 give 1 when no smoothing is on; with
      // smoothing, 80 must also be at least the data maximum.
      byte result;

      if (top) { // upper label
         double axisMax = Math.abs(getChartModel().getAxisView((byte) 1).getMaxValue());
         double tickMax = Math.abs(getSeriesData().getDataMax((byte) 0));
         double dataMax = Math.abs(getSeriesData().getLowValue(idx));
         result = (byte) (isBoundaryInside(axisMax, dataMax, tickMax) ? 1 : 0);
      } else {
         double axisMax = Math.abs(getChartModel().getAxisView((byte) 1).getMinValue());
         double tickMax = Math.abs(getSeriesData().getDataMin((byte) 0));
         double dataMax = Math.abs(getSeriesData().getHighValue(idx));
         result = (byte) (isBoundaryInside(axisMax, dataMax, tickMax) ? 1 : 0);
      }

      return result;
   }

   // returns true if data boundary is inside of axis boundary
   private boolean isBoundaryInside(double axisBoundary, double dataBoundary, double tickBoundary) {
      // The negated comparisons make a NaN boundary count as inside.
      boolean overlap = hasSmoothing();
      return !(dataBoundary > axisBoundary)
            && (!overlap || !(dataBoundary < tickBoundary));
   }

   public LabelLayout getLabelLayout() {
      return labelLayout;
   }

   protected void drawPoint(int seriesIndex, int categoryIndex, int lastIndex) {
      // Both targets are empty here, so a subclass must override one of them or drawPoint itself.
      if (isRadial()) drawBarEdges(seriesIndex, categoryIndex, lastIndex);
      else drawPointStandard(seriesIndex, categoryIndex, lastIndex);
   }

   @Override
   public void renderPaths() {
      int seriesCount = getRowCount();
      int categoryCount = getColumnCount();
      DataModel data = getSeriesData();
      boolean hasFormat = getChartData().hasSeriesFormat();

      for (int jdx = 0; jdx < categoryCount; jdx++) {
         int posLast = lastIndex;
         int negLast = lastIndex;

         for (int idx = 0; idx < seriesCount; idx++) {
            // Hidden cells get no new path and no visibility update.
            if (data.isCellHidden(idx, jdx)) continue;
            // Skip deleted series
            if (hasFormat && data.getValues((byte) 0, idx, false).length == 1) continue;

            double value = data.getValue(idx, jdx);
            int nextLast;
            if(getChartModel().getAxisView((byte) 1).isInverted()) {
               if (value < 0.0) {
                  nextLast = idx;
               } else {
                  nextLast = posLast;
                  posLast = negLast;
                  negLast = idx;
               }
            } else if (value >= 0.0) {
               nextLast = idx;
            } else {
               nextLast = posLast;
               posLast = negLast;
               negLast = idx;
            }
            
            // Must come before updateVisibility, which writes to this path.
            allocatePath(idx, jdx);
            updateVisibility(idx, jdx);
            drawPoint(idx, jdx, posLast);
            posLast = nextLast;
         }
      }
   }

   protected void drawPointStandard(int idx, int jdx, int lastIndex) {
   }

   protected boolean isLastIndex(int index) {
      return index == this.lastIndex;
   }

   protected void drawBarEdges(int idx, int jdx, int lastIndex) {
   }

   @Override
   protected void updateVisibility(int idx, int jdx) {
      // hides the point if the value is below the crossing value.
      double axisMin = getChartModel().getAxisView((byte) 1).getCrossAt();
      double tickValue = getSeriesData().getValue((byte) 0, idx, jdx);
      // A value equal to the crossing stays visible.
      paths[idx][jdx].setVisible(tickValue >= axisMin);
   }

   protected byte getLabelFlagAt(int seriesIndex, int pointIndex) {
      return getLabelLayout().getFlag(seriesIndex, pointIndex);
   }

   @Override
   protected byte getMaxPercent() { return 100+1; }

   protected void createLabelLayout() {
      // Sized by category count; computeLabelFlags writes into it, so it must exist first.
      labelLayout = new LabelLayout(getColumnCount());
      computeLabelFlags();
   }

   @Override
   public void render() {
      allocateGrids();
      createLabelLayout();
      renderPaths();
      createLayout();
      computeBarUnit();
   }
}
