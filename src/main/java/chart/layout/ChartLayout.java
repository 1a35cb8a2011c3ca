/*
 * Computes a chart's plot rectangle, then hands off to the axis-label and series layouts. Bit
 * 0x0001 of the sheet properties' flags picks the source of the rectangle. When the bit is clear,
 * layoutDefault uses margins built from the surrounding elements, and adjustBounds then insets,
 * enlarges or reshapes the result. When the bit is set, layoutChartArea uses a plot position
 * stored in the chart document. The get*Space and gap methods add up the offsets and sizes of
 * titles, axis legends and series nodes in scaleLength units, and callers enforce a 5-unit floor.
 */
package chart.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import java.awt.Rectangle;

import tfm.chartview.ChartGroupNode;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ChartView;
import tfm.chartview.LabelNode;
import tfm.chartview.LabelSeries;
import tfm.chartview.SeriesGroupNode;

public class ChartLayout extends AxisLayoutBase {
   /**
    * MARGIN is the unscaled minimum plot side: getSpacing scales it, while adjustBounds assigns it
    * unscaled.
    */
   private static byte MARGIN = 45;
   private AxisLabelLayout labelLayout;
   private SeriesLayout legendLayout;

   public ChartLayout(ChartScaleController controller) {
      super(controller);
      this.labelLayout = new AxisLabelLayout(controller);
      this.legendLayout = new SeriesLayout(controller);
   }

   /**
    * getLeftSpace and getRightSpace feed the top and bottom margins here, and getTopSpace and
    * getBottomSpace feed the left and right ones. Each margin is floored at 5 scaled units, and
    * the plot gets what remains before adjustBounds reshapes it.
    */
   private void layoutDefault(ChartView chartView) {
      Rectangle bounds = chartView.getChartView().getBounds();
      int top = Math.max(this.getLeftSpace(chartView), this.scaleLength(5.0D));
      int left = Math.max(this.getRightSpace(chartView), this.scaleLength(5.0D));
      int bottom = Math.max(this.getTopSpace(chartView), this.scaleLength(5.0D));
      int right = Math.max(this.getBottomSpace(chartView), this.scaleLength(5.0D));
      bounds.y = top;
      bounds.height = chartView.getHeight() - (top + left);
      bounds.x = bottom;
      bounds.width = chartView.getWidth() - (bottom + right);
      chartView.getChartView().setRectangle(bounds);
      this.adjustBounds(chartView);
   }

   private void layoutChartArea(ChartView chartView) {
      ChartDoc chartDoc = (ChartDoc)chartView.getLineFormat();
      ChartGroupDoc doc = chartDoc.getChartGroup(0);
      int width = chartView.getWidth();
      int height = chartView.getHeight();
      // the document stores the plot area in 1/4000ths of the chart size
      int offLeft = (int)((float)(width * doc.pos.x1) / 4000.0F);
      int offTop = (int)((float)(height * doc.pos.y1) / 4000.0F);
      int offRight = (int)((float)(width * doc.pos.x2) / 4000.0F);
      int offBottom = (int)((float)(height * doc.pos.y2) / 4000.0F);
      // x1 and y1 become the left and top offsets, while x2 and y2 are used as the plot's width
      // and height. For example, a width of 800 with x1 = 500 gives offLeft = 100.
      int min = this.scaleLength(5.0D);
      int leftSpace = Math.max(offLeft, min);
      int topSpace = Math.max(offTop, min);
      int rightSpace = Math.min(offRight, width - min * 2);
      int bottomSpace = Math.min(offBottom, height - min * 2);
      // Shrinks the height so that top offset, height and min fit. With height 400, top 50 and
      // bottom 380 this gives 345; the width gets the same treatment.
      if(topSpace + bottomSpace + min >= height) {
         bottomSpace = height - topSpace - min;
      }

      if(leftSpace + rightSpace + min >= width) {
         rightSpace = width - leftSpace - min;
      }

      int leftDocSpace = Math.max(this.getLeftSpace(chartView), this.scaleLength(5.0D));
      int rightDocSpace = Math.max(this.getRightSpace(chartView), this.scaleLength(5.0D));
      int topDocSpace = Math.max(this.getTopSpace(chartView), this.scaleLength(5.0D));
      int bottomDocSpace = Math.max(this.getBottomSpace(chartView), this.scaleLength(5.0D));
      // The top edge becomes the larger of the stored offset and getLeftSpace's need. When the
      // need is larger, the height loses the difference so the bottom edge stays put.
      if(topSpace < leftDocSpace) {
         bottomSpace -= Math.abs(leftDocSpace - topSpace);
      } else {
         leftDocSpace = topSpace;
      }

      // The same rule moves the left edge to getTopSpace's need and takes the difference off the
      // width.
      if(leftSpace < topDocSpace) {
         rightSpace -= Math.abs(topDocSpace - leftSpace);
         leftSpace = topDocSpace;
      }

      int realWidth;
      // If the right edge would enter getBottomSpace's margin, the width is cut by the overlap.
      // The height is cut the same way against getRightSpace's margin.
      if(leftSpace + rightSpace > width - bottomDocSpace) {
         realWidth = rightSpace - Math.abs(width - bottomDocSpace - (leftSpace + rightSpace));
      } else {
         realWidth = rightSpace;
      }

      int realHeight;
      if(leftDocSpace + bottomSpace > height - rightDocSpace) {
         realHeight = bottomSpace - Math.abs(height - rightDocSpace - (leftDocSpace + bottomSpace));
      } else {
         realHeight = bottomSpace;
      }

      chartView.getChartView().setBounds(leftSpace, leftDocSpace, realWidth, realHeight);
   }

   /**
    * Squares the rectangle in place by cutting the longer side to the shorter and centring it on
    * that axis. A 200x100 rectangle at x 0 becomes 100x100 at x 50, and equal sides are left
    * unchanged.
    */
   public static void balanceRectangle(Rectangle rectangle) {
      float diff;
      if(rectangle.height > rectangle.width) {
         diff = (float)(rectangle.height - rectangle.width);
         rectangle.height = rectangle.width;
         rectangle.y = (int)(diff / 2.0F + (float)rectangle.y);
      } else if(rectangle.height < rectangle.width) {
         diff = (float)(rectangle.width - rectangle.height);
         rectangle.width = rectangle.height;
         rectangle.x = (int)(diff / 2.0F + (float)rectangle.x);
      }

   }

   /**
    * The first series of a pie group that is not smoothed, whose first label has style 0, 1 or 9,
    * insets the bounds. lookupColor's value for the label font and text is taken off each side,
    * and measureText's off top and bottom. The break ends only that group's series loop, so every
    * matching group insets again. With insets of 20 and 10, a 300x200 rectangle becomes 260x180,
    * moved by (20, 10).
    */
   private void applyLabelMargins(Rectangle bounds, ChartGroupNode groupNode) {
      int groupCount = groupNode.childCount();
      app.chart.view.ChartRenderer creator = groupNode.getRoot().getRenderer();

      for(int i = 0; i < groupCount; ++i) {
         ChartGroupView group = (ChartGroupView)groupNode.getChild(i);
         int seriesCount = group.getSeriesList().childCount();

         for(int j = 0; j < seriesCount; ++j) {
            SeriesGroupNode series = group.getSeries(j);
            LabelSeries labels = series.getFormatNode();
            if(group.isPieGroup() && !group.isSmoothed() && labels.childCount() > 0) {
               LabelNode node = (LabelNode)labels.getChild(0);
               if(node.getStyle() == 1 || node.getStyle() == 9 || node.getStyle() == 0) {
                  double verticalMargin = creator.lookupColor(node.getFontId(), node.getLabelText());
                  double horizontalMargin = creator.measureText(null, node.getFontId(), true, false);
                  bounds.width = (int)((double)bounds.width - 2.0D * verticalMargin);
                  bounds.height = (int)((double)bounds.height - 2.0D * horizontalMargin);
                  bounds.x = (int)(verticalMargin + (double)bounds.x);
                  bounds.y = (int)(horizontalMargin + (double)bounds.y);
                  break;
               }
            }
         }
      }

   }

   /**
    * Minimum plot side in pixels: MARGIN times the scale factor, truncated.
    */
   private int getSpacing() {
      int min = (int)(MARGIN * this.getProperties().getScaleFactor());
      return min;
   }

   /**
    * Last term of getTopSpace: 0 for series type 0 without a value-axis document, 13 scaled units
    * with axis type 4, otherwise getDefaultSpace.
    */
   protected int getTitleSpace(ChartView chartObj) {
      if(this.hasSeries(chartObj, (byte)0) && !this.hasValueAxisDoc(chartObj)) {
         return this.scaleLength(0.0D);
      } else if(this.hasAxisType(chartObj, (byte)4)) {
         return this.scaleLength(13.0D);
      } else {
         return this.getDefaultSpace(chartObj);
      }
   }

   /**
    * Last term of getBottomSpace: 0 for series type 2 without a value-axis document, 13 with axis
    * type 3 or 1, otherwise getDefaultSpace.
    */
   protected int getFooterSpace(ChartView chartObj) {
      byte space;
      if(this.hasSeries(chartObj, (byte)2) && !this.hasValueAxisDoc(chartObj)) {
         space = 0;
      } else {
         if(!this.hasAxisType(chartObj, (byte)3) && !this.hasAxisType(chartObj, (byte)1)) {
            return this.getDefaultSpace(chartObj);
         }

         space = 13;
      }

      return this.scaleLength((double)space);
   }

   protected void adjustBounds(ChartView chartObj) {
      ChartGroupNode groupNode = chartObj.getChartView().getAxisListNode();
      Rectangle bounds = chartObj.getChartView().getBounds();
      int groupCount = groupNode.childCount();
      if(this.hasAnyVisibleSeries(chartObj)) {
         this.applyLabelMargins(bounds, groupNode);
      }

      int min = this.getSpacing();
      // A side below the scaled minimum moves back by half the shortfall and is set to the
      // unscaled MARGIN. With scale 2 the minimum is 90, so a width of 50 becomes 45 and x moves
      // back 20.
      if(bounds.width < min) {
         bounds.x -= (min - bounds.width) / 2;
         bounds.width = MARGIN;
      }

      if(bounds.height < min) {
         bounds.y -= (min - bounds.height) / 2;
         bounds.height = MARGIN;
      }

      // A single group with labels is fitted as a bop-pop chart from its first series. Otherwise,
      // when series are visible, a value-axis document selects the tilted sizing and anything else
      // is squared.
      if(groupCount == 1 && this.hasAnyLabels(chartObj)) {
         ChartGroupView group = (ChartGroupView)groupNode.getChild(0);
         SeriesGroupNode series = group.getSeries(0);
         this.applyBopPopSize(bounds, series);
      } else if(this.hasAnyVisibleSeries(chartObj)) {
         if(this.hasValueAxisDoc(chartObj)) {
            ChartGroupView group = (ChartGroupView)groupNode.getChild(0);
            SeriesGroupNode series = group.getSeries(0);
            this.applyRotatedSize(bounds, series);
         } else {
            balanceRectangle(bounds);
         }
      }

      chartObj.getChartView().setRectangle(bounds);
   }

   public void updateLegend(ChartView editor) {
      this.legendLayout.layoutLabels(editor);
   }

   /**
    * Height is width * (sin r + cos r / 8) + 1 for the rotationY angle r. With r = 30 and width
    * 200 that is 0.608 * 200 + 1, rounded to 123; at r = 0 the ratio is 1/8.
    */
   protected void applyRotatedSize(Rectangle bounds, SeriesGroupNode series) {
      int width = bounds.width;
      ChartFormatDoc doc = (ChartFormatDoc)series.getLineFormat();
      // the view's elevation (rotationY), as the pie itself is tilted by it
      short rotation = doc.chart3D.rotationY;
      double factor = (double)width / 8.0D * Math.cos(Math.toRadians((double)rotation));
      double ratio = ((double)width * Math.sin(Math.toRadians((double)rotation)) + factor) / (double)width;
      int height = Math.round((float)ratio * (float)width + 1.0F);
      // If the height does not fit, the width is scaled by the available height over the needed
      // height and centred, and the height is recomputed from it. The result is always centred
      // vertically.
      if(height > bounds.height) {
         width = Math.round((float)bounds.height / (float)height * (float)width);
         bounds.x += (bounds.width - width) / 2;
         bounds.width = width;
         height = Math.round((float)width * (float)ratio + 1.0F);
      }

      bounds.y += (bounds.height - height) / 2;
      bounds.height = height;
   }

   /**
    * The width is the height plus two side widths, each a percentage (param3, param4) of a
    * fraction of the height. Kind 2 uses half and quarter heights, and other kinds use the full
    * and half height. For example, height 200, param3 50 and param4 100 with another kind give 100
    * + 100 + 200 = 400.
    */
   protected void applyBopPopSize(Rectangle bounds, SeriesGroupNode series) {
      ChartFormatDoc doc = (ChartFormatDoc)series.getLineFormat();
      BopPopRec rec = (BopPopRec)doc.getChartTypeRec();
      float width1Ratio = (float)rec.param4 / 100.0F;
      float width2Ratio = (float)rec.param3 / 100.0F;
      boolean up = rec.kind == 2;
      int height = bounds.height;
      int width1;
      int width2;
      if(up) {
         width1 = (int)((float)height / 2.0F * width2Ratio);
         width2 = (int)((float)height / 4.0F * width1Ratio);
      } else {
         width1 = (int)((float)height * width2Ratio);
         width2 = (int)((float)height / 2.0F * width1Ratio);
      }

      int width = width1 + (width2 + height);
      // When the shape is too wide, the height is scaled by bounds.width / width and the sides are
      // recomputed, so 400 against 300 gives height 150 and a width of 75 + 75 + 150 = 300. Here
      // height / 2 and height / 4 are integer divisions.
      if(width > bounds.width) {
         height = (int)((float)bounds.width / (float)width * (float)bounds.height);
         if(up) {
            width1 = (int)((float)(height / 2) * width2Ratio);
            width2 = (int)((float)(height / 4) * width1Ratio);
         } else {
            width1 = (int)((float)height * width2Ratio);
            width2 = (int)((float)(height / 2) * width1Ratio);
         }

         width = width1 + (width2 + height);
      }

      // Centres the fitted shape within the original bounds.
      bounds.x += (bounds.width - width) / 2;
      bounds.y += (bounds.height - height) / 2;
      bounds.width = width;
      bounds.height = height;
   }

   /**
    * Refreshes the series layout, then the axis-label layout, without recomputing the plot
    * rectangle.
    */
   public void layoutLabels(ChartView chartObj) {
      this.legendLayout.refresh(chartObj);
      this.labelLayout.refresh(chartObj);
   }

   /**
    * A clear bit uses the computed margins and a set bit uses the stored plot position. The axis
    * group is then sized before the series layout runs.
    */
   public void layout(ChartView chartObj) {
      if((this.getProperties().getModel().getChartDoc().shtProps.flags & 0x0001) == 0) {
         this.layoutDefault(chartObj);
      } else {
         this.layoutChartArea(chartObj);
      }

      this.labelLayout.layoutOf(chartObj);
      this.legendLayout.layout(chartObj);
   }

   /**
    * Sums heights needed on this side. These are the title offset plus the plot view height when
    * there is a title and the plot view's text document is empty, and the label offset plus the
    * legend view height for axis type 2 or 1. Series type 3 adds its offset and node height when
    * shown without a value-axis document, and getAxisGap comes last.
    */
   protected int getLeftSpace(ChartView chartObj) {
      int offset = 0;
      if(this.hasTitle(chartObj) && this.isTextDocEmpty(chartObj.getPlotView())) {
         offset += this.titleOffset(chartObj) + chartObj.getPlotView().getHeight();
      }

      if(this.hasAxisType(chartObj, (byte)2) || this.hasAxisType(chartObj, (byte)1)) {
         offset += this.labelOffset(chartObj) + chartObj.getLegendView().getHeight();
      }

      if(this.hasSeries(chartObj, (byte)3) && this.isTextDocEmpty(this.findSeriesByType(chartObj, (byte)3)) && !this.hasValueAxisDoc(chartObj)) {
         offset += this.dataLabelOffset(chartObj) + this.findSeriesByType(chartObj, (byte)3).getHeight();
      }

      return offset + this.getAxisGap(chartObj);
   }

   /**
    * Sums heights as getLeftSpace does: tick-label offset and legend height for axis type 0,
    * series type 1's node, then getRightAxisGap.
    */
   protected int getRightSpace(ChartView chartObj) {
      int offset = 0;
      if(this.hasAxisType(chartObj, (byte)0)) {
         offset += this.tickLabelOffset(chartObj) + chartObj.getLegendView().getHeight();
      }

      if(this.hasSeries(chartObj, (byte)1) && this.isTextDocEmpty(this.findSeriesByType(chartObj, (byte)1)) && !this.hasValueAxisDoc(chartObj)) {
         offset += this.minorOffset(chartObj) + this.findSeriesByType(chartObj, (byte)1).getHeight();
      }

      return offset + this.getRightAxisGap(chartObj);
   }

   /**
    * Sums widths rather than heights: value offset and legend width for axis type 4, series type
    * 0's node, then getTitleSpace.
    */
   protected int getTopSpace(ChartView chartObj) {
      int offset;
      if(this.hasAxisType(chartObj, (byte)4)) {
         offset = this.valueOffset(chartObj) + chartObj.getLegendView().getWidth();
      } else {
         offset = 0;
      }

      if(this.hasSeries(chartObj, (byte)0) && this.isTextDocEmpty(this.findSeriesByType(chartObj, (byte)0)) && !this.hasValueAxisDoc(chartObj)) {
         offset = offset + this.categoryOffset(chartObj);
         offset += this.findSeriesByType(chartObj, (byte)0).getWidth();
      }

      return offset + this.getTitleSpace(chartObj);
   }

   /**
    * Sums widths for axis type 3 or 1 and for series types 2 and 4, each with legendOffset, then
    * getFooterSpace.
    */
   protected int getBottomSpace(ChartView chartObj) {
      int bottomSpace = 0;
      if(this.hasAxisType(chartObj, (byte)3) || this.hasAxisType(chartObj, (byte)1)) {
         bottomSpace += this.seriesOffset(chartObj) + chartObj.getLegendView().getWidth();
      }

      if(this.hasSeries(chartObj, (byte)2) && this.isTextDocEmpty(this.findSeriesByType(chartObj, (byte)2)) && !this.hasValueAxisDoc(chartObj)) {
         bottomSpace += this.legendOffset(chartObj) + this.findSeriesByType(chartObj, (byte)2).getWidth();
      }

      if(this.hasSeries(chartObj, (byte)4) && this.isTextDocEmpty(this.findSeriesByType(chartObj, (byte)4)) && !this.hasValueAxisDoc(chartObj)) {
         bottomSpace += this.legendOffset(chartObj) + this.findSeriesByType(chartObj, (byte)4).getWidth();
      }

      return bottomSpace + this.getFooterSpace(chartObj);
   }

   /**
    * Fallback spacing: 28 scaled units with any visible series, 20 with markers, otherwise 15.
    */
   protected int getDefaultSpace(ChartView chartObj) {
      byte space;
      if(this.hasAnyVisibleSeries(chartObj)) {
         space = 28;
      } else if(this.hasAnyMarkers(chartObj)) {
         space = 20;
      } else {
         space = 15;
      }

      return this.scaleLength((double)space);
   }

   /**
    * 0 for series type 3 without a value-axis document, 12 for axis type 2 or 1, otherwise 20 with
    * a title or getDefaultSpace.
    */
   protected int getAxisGap(ChartView chartObj) {
      byte space;
      if(this.hasSeries(chartObj, (byte)3) && !this.hasValueAxisDoc(chartObj)) {
         space = 0;
      } else if(!this.hasAxisType(chartObj, (byte)2) && !this.hasAxisType(chartObj, (byte)1)) {
         if(this.hasTitle(chartObj)) {
            space = 20;
         } else {
            return this.getDefaultSpace(chartObj);
         }
      } else {
         space = 12;
      }

      return this.scaleLength((double)space);
   }

   /**
    * 0 for series type 1 without a value-axis document, 11 for axis type 0, otherwise
    * getDefaultSpace.
    */
   protected int getRightAxisGap(ChartView chartObj) {
      byte space;
      if(this.hasSeries(chartObj, (byte)1) && !this.hasValueAxisDoc(chartObj)) {
         space = 0;
      } else if(this.hasAxisType(chartObj, (byte)0)) {
         space = 11;
      } else {
         return this.getDefaultSpace(chartObj);
      }

      return this.scaleLength((double)space);
   }
}
