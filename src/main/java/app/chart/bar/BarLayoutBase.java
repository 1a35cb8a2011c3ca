/*
 * Computes plot positions for bar-style chart series. For each series and category it turns the
 * category and value into a PlotPoint through the group's ChartTransform, then shifts it sideways
 * within its category slot and, for 3-D groups, along depth. The call order matters: initialize()
 * stores a normalized bar width and a negative depth gap in layout. layout() then scales both by
 * the cube dimensions for 3-D groups, allocates the grids and fills them. Chart data, model and
 * format are reached each time by walking up parents from source, so only the grids and layout
 * hold state.
 */
package app.chart.bar;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.spreadsheet.doc.format.FillStyleListParser;
import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ScaleNode;
import tfm.chartview.SeriesGroupNode;
import tfm.draw.DateConverter;
import chart.projection.CubeDimension;
import tfm.stacked.DataModel;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.geometry.Vector3;

import java.awt.geom.Point2D;

/**
 * Base class for 3D Bar chart renderers.
 * Implements common layout algorithms.
 */
public abstract class BarLayoutBase {
   /** indexed by [series][category] */
   protected PlotPoint[][] points;

   /** indexed by [series][category] */
   protected PlotPoint[][] altPoints;
   
   /** 1st: bar width, 2nd: offset */
   protected DoublePair layout;

   /**
    * Node whose parent is the series group; every chart lookup starts from here.
    */
   protected ScaleNode source;

   public BarLayoutBase(ScaleNode source) {
      this.source = source;
   }

   /**
    * Only called for a 3-D group (hasPlotDoc()). In that case computeOffset stored a negative value, so
    * this moves z by half the gap in the positive direction.
    */
   private double shiftToCenter(double z) {
      // With a stored gap of -0.4, a z of 1.0 becomes 1.2.
      return z - layout.getSecond() / 2.0;
   }

   /**
    * Returns a bar's leading edge. The seriesCount bars are each barWidth wide, are spaced by
    * overlap percent of barWidth, and are centered on start. Example: 3 series, barWidth 0.1 and
    * overlap -50 give width 0.3 - 0.1 = 0.2 and a step of 0.05, so series 1 lands at start - 0.05.
    */
   private double computeBarPosition(double start, double seriesIndex) {
      SeriesGroupNode data = getChartData();
      AxisView axis = getChartModel().getAxisView((byte) 0);

      // overlap percentage
      short overlap = ((BarRec) getChartFormat().getChartTypeRec()).overlap;
      // 3-D groups ignore the record's overlap; this must stay in step with the same override in
      // computeBarUnit.
      if (data.hasPlotDoc()) {
         if (data.isAreaOrRadar() || data.hasGroupDoc()) {
            // At -100 the per-series step becomes zero and the group width shrinks to one bar, so
            // every series shares one position.
            overlap = -100;
         } else {
            overlap = 0;
         }
      }
      double unit = overlap / 100.0;

      int seriesCount = getRowCount();
      double barWidth = layout.getFirst();
      double width = seriesCount * barWidth + (seriesCount - 1) * (overlap / 100.0 * barWidth);
      double result;

      if (axis.isInverted()) {
         result = start + width / 2.0 - (unit * barWidth + barWidth) * seriesIndex;
      } else {
         result = start - width / 2.0 + (unit * barWidth + barWidth) * seriesIndex;
      }

      // An inverted axis walks leftwards from the group's right end; subtracting barWidth makes
      // the result the bar's left edge in both directions.
      return axis.isInverted() ? (result - barWidth) : result;
   }

   // null-safe version
   private int toRoundedInt(Double value, AxisView axis, boolean smooth) {
      // A null value or a failed conversion both yield 0.
      int result = 0;
      if (value != null) {
         try {
            result = DateConverter.toBaseUnits(
                  value, axis.getCrossing(), smooth);
         } catch (FillStyleListParser ex) {
            CategoryLog.log(LogCategory.CALC, ex.getMessage(), ex);
         }
      }
      return result;
   }

   private int spanInPixels(AxisView axis) {
      // Absolute axis range rounded to the nearest integer, e.g. min 0 and max 4.6 give 5.
      return (int) Math.round(Math.abs(axis.getMinValue() - axis.getMaxValue()));
   }

   /**
    * Fills one grid cell. Radar groups (smooth) put a missing value at the value axis' minimum,
    * and other groups put it at 0.
    */
   private void fillCell(ChartTransform transform, Double z, Double y, boolean smooth,
         boolean hasDataTable, int seriesIdx, int categoryIdx) {
      double height = 0.0;
      if (smooth) {
         if (y == null) {
            height = getChartModel().getAxisView((byte) 1).getMinValue();
         } else {
            height = y.doubleValue();
         }
      } else {
         height = (y == null) ? 0.0 : y.doubleValue();
      }

      // A missing category, or one outside axis 0's inclusive range, leaves the cell null, and
      // then no alternate point is built either.
      if (z == null || isOutOfRange((byte) 0, z.doubleValue())) {
         points[seriesIdx][categoryIdx] = null;
      } else {
         // The series position is passed 1-based.
         points[seriesIdx][categoryIdx] = transform.toPlotPoint(z.doubleValue(), seriesIdx + 1,
               height, !smooth, !hasDataTable);

         // The shift applies to coordinates already transformed, so it must follow toPlotPoint.
         adjustCell(points[seriesIdx][categoryIdx], seriesIdx);

         if (altPoints != null) {
            // height
            y = getChartData().getModel().getAltValue(seriesIdx, categoryIdx);
            // Unlike the main value, a missing alternate value is always 0, even for radar groups.
            height = (y == null) ? 0.0 : y.doubleValue();
            
            altPoints[seriesIdx][categoryIdx] = transform.toPlotPoint(z.doubleValue(), seriesIdx + 1,
                  height, !smooth, true);

            adjustCell(altPoints[seriesIdx][categoryIdx], seriesIdx);
         }
      }
   }

   /**
    * Placement 1 (horizontal bars) puts a 3-D point's category in Y, so the series offset goes into
    * Y instead of X; a flat point keeps its category in X (the transform turns the plot). Reads
    * layout, so createLayout must have run first.
    */
   private void adjustCell(PlotPoint pp, double seriesIndex) {
      if (getChartData().isBarGroup()) {
         boolean horz = getChartData().hasPlotDoc() && getChartModel().getAxisView((byte) 0)
               .mapPlacement() == 1;
         if (horz) {
            pp.setY(computeBarPosition(pp.getY(), seriesIndex));
         } else {
            pp.setX(computeBarPosition(pp.getX(), seriesIndex));
         }
      }
      // For 3-D groups the point must be a Vector3, or the cast throws ClassCastException.
      if (getChartData().hasPlotDoc()) {
         ((Vector3) pp).setZ(shiftToCenter(((Vector3) pp).getZ()));
      }
   }

   private boolean isOutOfRange(byte axisIdx, double value) {
      AxisView axis = getChartModel().getAxisView(axisIdx);
      if (axis.isTextRotated()) {
         // The bounds are compared in the scale produced by AngleMath.log10; getMinPoint applies
         // the matching power of 10.
         value = AngleMath.log10(value);
      }
      return axis.getMinValue() > value || axis.getMaxValue() < value;
   }

   private void allocateGrids() {
      int seriesCount = getRowCount();
      int categoryCount = getColumnCount();
      // Fresh grids on every call, so earlier points are discarded.
      points = new PlotPoint[seriesCount][categoryCount];

      if (getChartData().isAreaOrRadar()) {
         // For other groups altPoints is left as it was.
         altPoints = new PlotPoint[seriesCount][categoryCount];
      }
   }

   private void createLayout() {
      // For an empty group layout stays unset, so code that reads it needs a non-empty group.
      if (getChartData().isNotEmptyGroup()) {
         layout = new DoublePair();
         double barWidth = computeBarUnit();
         double offset = computeOffset();
         layout.setFirst(barWidth);
         layout.setSecond(offset);
      }
   }

   /*
    * Returns the bar width relative to the category axis span.
    */
   private double computeBarUnit() {
      SeriesGroupNode data = getChartData();
      AxisView axis = getChartModel().getAxisView((byte) 0);
      int seriesCount = getRowCount();
      int pixelSpan = spanInPixels(axis);
      double barWidth;

      if (data.isBarGroup()) {
         BarRec bar = (BarRec) getChartFormat().getChartTypeRec();
         short overlap = (data.isBarGroup() && data.hasPlotDoc()) ? (short)(data.isAreaOrRadar()
               || data.hasGroupDoc() ? -100 : 0) : bar.overlap;
         short gap = bar.gapWidth;

         // Example: 3 series, span 10, gap 150, overlap 0 give 30 + 15 = 45, so the bar width is
         // 1/45.
         double totalBarSpace = seriesCount * pixelSpan + gap / 100.0 * pixelSpan;
         double overlapSpace = overlap / 100.0 * (seriesCount - 1) * pixelSpan;
         double totalSize = totalBarSpace + overlapSpace;
         barWidth = 1.0 / totalSize;
      } else {
         // Non-bar groups get one unit per axis span.
         barWidth = 1.0 / pixelSpan;
      }

      return barWidth;
   }

   /*
    * Compute gap: the gap between adjacent bars on the Z axis.
    */
   private double computeOffset() {
      double result = 0;

      if (!getChartData().hasPlotDoc()) {
         result = 0.0;
      } else {
         AxisView secondary = getChartModel().getAxisView((byte) 2);
         // a flat chart has no 3-D view, and no gap in depth
         double overlapRatio = getChartFormat().chart3D == null ? 0 : Math.abs(getChartFormat().chart3D.gapDepth / 100.0);

         int gridCount = getRowCount();
         if (secondary != null) {
            // Each series gets its own depth slot, e.g. 4 series with gapDepth 150 give 1 / (6 +
            // 4) = 0.1.
            result = 1.0 / ((gridCount * overlapRatio) + gridCount);
         } else {
            // Without axis 2 the whole depth is a single slot, e.g. gapDepth 100 gives 0.5.
            result = 1.0 / (1.0 * overlapRatio + 1.0);
         }

         // Stored negative; shiftToCenter relies on this sign.
         result = -result;
      }

      return result;
   }

   /*
    * Scales the normalized bar width and gap by the cube dimensions.
    */
   private void scaleLayout() {
      // Scales in place, so each call multiplies the stored values again; only initialize() resets
      // them.
      CubeDimension dim = getChartAxes().getLayout().getCubeDimension();
      double dataWidth = layout.getFirst();
      double dataDepth = layout.getSecond();

      // Horizontal bars measure width along the cube's Y span, others along X.
      double barWidth = dataWidth * ((getChartData().isHorizontalBar()) ? dim.getSpanY() : dim.getSpanX());

      // The gap keeps its negative sign after scaling.
      double gap = dataDepth * dim.getSpanZ();
      layout.setFirst(barWidth);
      layout.setSecond(gap);
   }

   protected ChartGroupView getChartModel() {
      // The group view sits two parents above the series group.
      return (ChartGroupView) getChartData().getParent().getParent();
   }

   protected ChartTransform getChartAxes() {
      return getChartModel().getTransform();
   }

   protected PlotPoint getMinPoint() {
      // The value axis' crossing; when isTextRotated holds, it is raised to a power of 10 before
      // conversion.
      double value = getChartModel().getAxisView((byte) 1).getCrossAt();
      if (getChartModel().getAxisView((byte) 1).isTextRotated()) {
         value = Math.pow(10, value);
      }
      return getChartAxes().toPoint((byte) 1, value);
   }

   protected PlotPoint getMaxPoint() {
      return getChartAxes().toPoint((byte) 1, 0);
   }

   protected Point2D getMinPosition() {
      return getChartAxes().toScreen(getMinPoint());
   }

   protected Point2D getMaxPosition() {
      return getChartAxes().toScreen(getMaxPoint());
   }

   public ScaleNode getDataSource() {
      return source;
   }

   protected short getMaxFormatIndex() {
      DataFormatDoc chartFormat = getChartFormat().dataFormat;
      // The larger of the chart-level seriesIndex and the per-point maximum; since
      // findMaxFormatIndex starts at 0, the result is never below 0.
      return chartFormat != null
            ? (short) Math.max(chartFormat.getDataFormatRec().seriesIndex, findMaxFormatIndex()) : findMaxFormatIndex();
   }

   protected short findMaxFormatIndex() {
      DataModel data = getChartData().getModel();
      short result = 0;
      /* Traverse each series/data point */
      for (int i = 0; i < data.getSeriesCount(); i++) {
         // The hidden test sits in the inner loop's condition, so hidden series add nothing.
         for (int j = 0; !data.isSeriesHidden(i) && j < data.getPointCount(i); j++) {
            DataFormatDoc dataDoc = getChartData().getDataFormat(i, j);
            if (dataDoc != null && result < dataDoc.getDataFormatRec().seriesIndex) {
               result = dataDoc.getDataFormatRec().seriesIndex;
            }
         }
      }
      return result;
   }

   protected boolean isPrimaryVisible() {
      // Axis 0's inversion flag, or false when that axis is absent.
      return getChartModel().getAxisView((byte) 0) != null ?
         getChartModel().getAxisView((byte) 0).isInverted() : false;
   }

   protected boolean isPrimaryLabelled() {
      return getChartModel().getAxisView((byte) 0)!=null ?
         getChartModel().getAxisView((byte) 0).isReversedOrder() : false;
   }

   protected boolean isSecondaryVisible() {
      return getChartModel().getAxisView((byte) 2) == null ? false :
         getChartModel().getAxisView((byte) 2).isInverted();
   }

   public PlotPoint getPoint(int seriesIndex, int pointIndex) {
      // Null for hidden series and for skipped or out-of-range cells; layout() must have run so
      // the grid exists.
      return points[seriesIndex][pointIndex];
   }

   public PlotPoint getAltPoint(int seriesIndex, int pointIndex) {
      // Null when no alternate grid was made.
      return altPoints != null ? altPoints[seriesIndex][pointIndex] : null;
   }

   public void initialize() {
      createLayout();
   }

   public void layout() {
      if (getChartData().isNotEmptyGroup()) {
         if (getChartData().hasPlotDoc()) {
            scaleLayout();
         }
      }

      // The grids are allocated even for empty groups, so getPoint still works but returns null.
      allocateGrids();
      fillCells();
   }

   /*
    * Check if the secondary axis is enabled
    */
   protected boolean isSecondaryAxisEnabled() {
      AxisView axis = getChartModel().getAxisView((byte) 1);
      // Reads axis 1, not axis 2, and its isTextRotated flag.
      return (axis != null && axis.isTextRotated());
   }

   protected void fillCells() {
      if (getChartData().isNotEmptyGroup()) {
         ChartTransform transform = getChartModel().getTransform();
         DataModel data = getChartData().getModel();
         AxisView valueAxis = getChartModel().getAxisView((byte) 0);
         int seriesCount = getRowCount();
         int categoryCount = getColumnCount();
         boolean vary = getChartData().isVaryColors();
         boolean useCategoryTicks = (valueAxis != null && valueAxis.isSecondaryShown());
         boolean smoothScaling = getChartData().isRadarGroup();
         boolean hasDataTable = getChartData().hasDataTableFlag();
         boolean useBaseUnits = valueAxis != null && ((AxisDoc) valueAxis.getLineFormat()).axcExt != null
               && ((AxisDoc) valueAxis.getLineFormat()).axcExt.autoBase;

         for (int idx = 0; idx < seriesCount; idx++) {
            if (!data.isSeriesHidden(idx)) {
               for (int jdx = 0; jdx < categoryCount; jdx++) {
                  // Axis 1 data gives the category position; axis 0 data gives the height.
                  Double categoryValue = data.getValue((byte) 1, idx, jdx);
                  Double value = data.getValue((byte) 0, idx, jdx);
                  if (useCategoryTicks && categoryValue != null) {
                     // When axis 0 shows its secondary flag, category values become whole base
                     // units through DateConverter.
                     int tick = toRoundedInt(categoryValue, valueAxis, useBaseUnits);
                     categoryValue = new Double(tick);
                  } else if (!vary && !useCategoryTicks && categoryValue == null) {
                     // Otherwise missing categories take positions 1..n; with vary colors they
                     // stay null and the cell is left null.
                     categoryValue = new Double(jdx + 1); // start from 1.0
                  }
                  fillCell(transform, categoryValue, value, smoothScaling, hasDataTable, idx, jdx);
               }
            }
         }
      }
   }

   /**
    * Returns the bar width.
    */
   public double getBarWidth() {
      // Normalized until layout() scales it for 3-D groups.
      return layout.getFirst();
   }

   /**
    * Returns the Z-axis gap.
    */
   public double getGap() {
      return layout.getSecond();
   }

   abstract public void render();

   protected ChartFormatDoc getChartFormat() {
      // The group's line format doubles as the chart format.
      return (ChartFormatDoc) getChartData().getLineFormat();
   }

   public void onRenderDone() {}

   protected int getColumnCount() {
      return getChartData().getCategoryCount();
   }

   protected int getRowCount() {
      // Rows are series and columns are categories.
      return getChartData().getSeriesCount();
   }

   protected SeriesGroupNode getChartData() {
      return (SeriesGroupNode) source.getParent();
   }
}
