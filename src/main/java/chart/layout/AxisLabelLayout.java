/*
 * Lays out a data-table style block of axis labels below a plot area and fills its text. refresh
 * and layoutOf find the plot area's axis group node. layoutAxisLabels then positions that node,
 * derives its header, row and column rectangles, and fills its text and overflow-flag grids. The
 * steps share state through fields of the DataTableNode, and each step reads rectangles written by
 * an earlier one, so their order matters. Geometry comes from the first chart group under the plot
 * area. A separate placement applies when that group is stacked, no axis is labelled, the
 * projection's top is visible and axis 0's secondary is hidden.
 */
package chart.layout;

import java.awt.Rectangle;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ChartView;
import tfm.chartview.DataTableNode;
import tfm.chartview.FrameNode;
import tfm.chartview.LegendNode;
import tfm.chartview.PlotAreaNode;
import chart.paint.ChartContext;
import chart.projection.ProjectionLayout;

public class AxisLabelLayout extends LegendLayout {
   public AxisLabelLayout(ChartScaleController controller) {
      super(controller);
   }

   /**
    * Sets the node's top-left corner in plot-area coordinates. In the special stacked case it sits
    * left of the leftmost end of axis 0's line, at the lowest Y of axis 1's line. Other stacked
    * groups go to the bottom-left corner.
    */
   private void positionHorizontal(DataTableNode axisGroup) {
      PlotAreaNode chart = (PlotAreaNode)axisGroup.getParent();
      ChartGroupView group = (ChartGroupView)chart.getAxisListNode().getChild(0);
      FrameNode legendFrame = group.getLegendView();
      if(group.isStacked()) {
         ProjectionLayout projection = group.getTransform().getLayout();
         boolean topShown = group.getAxisView((byte)0).isSecondaryShown();
         if(!chart.anyAxisLabeled() && projection.isTopVisible() && !topShown) {
            AxisView horizontal = group.getAxisView((byte)0);
            AxisView xPos = group.getAxisView((byte)1);
            double minX = Math.min(horizontal.getLineView().getStartPoint().getX(), horizontal.getLineView().getEndPoint().getX());
            double maxY = Math.max(xPos.getLineView().getStartPoint().getY(), xPos.getLineView().getEndPoint().getY());
            axisGroup.setPosition((int)minX - axisGroup.getLegendBounds().width, (int)maxY);
         } else {
            axisGroup.setPosition(0, chart.getHeight() - axisGroup.getHeight());
         }
      } else {
         // Converts the legend frame's absolute position to plot-area coordinates and backs off by
         // the legend width, so the legend column ends where the frame starts. For example, a
         // frame at 100+20, a plot at 10+5 and a legend width of 40 give x = 65; a negative x is
         // clamped to 0.
         int x = legendFrame.getAbsoluteX() + legendFrame.getX() - (chart.getAbsoluteX() + chart.getX()) - axisGroup.getLegendNode().getWidth();
         int y = chart.getHeight() - axisGroup.getHeight();
         axisGroup.setPosition(Math.max(x, 0), y);
      }

   }

   /**
    * Puts the legend directly below one header row, whose height is that of the first series
    * child. It then copies the legend bounds into the outer bounds and shifts them by the node's
    * own position, giving outer bounds in the parent's coordinates.
    */
   private void positionVertical(DataTableNode axisGroup) {
      LegendNode legend = axisGroup.getLegendNode();
      legend.setPosition(0, legend.getSeriesNode().getChild(0).getHeight());
      Rectangle bounds = legend.getBounds();
      axisGroup.getOuterBounds().setBounds(bounds);
      Rectangle outerBounds = axisGroup.getOuterBounds();
      int x = axisGroup.getX() + bounds.x;
      int y = axisGroup.getY();
      outerBounds.setLocation(x, bounds.y + y);
   }

   /**
    * Computes headerBounds, the strip of column headings, whose height always equals the first
    * series child's height. This step relies on the position and legendBounds left by the two
    * previous steps.
    */
   private void computeLabelBounds(DataTableNode axisGroup) {
      LegendNode legend = axisGroup.getLegendNode();
      PlotAreaNode chart = (PlotAreaNode)axisGroup.getParent();
      ChartGroupView group = (ChartGroupView)chart.getAxisListNode().getChild(0);
      axisGroup.getHeaderBounds().height = legend.getSeriesNode().getChild(0).getHeight();
      if(group.isStacked()) {
         ProjectionLayout projection = group.getTransform().getLayout();
         boolean topShown = group.getAxisView((byte)0).isSecondaryShown();
         if(!chart.anyAxisLabeled() && projection.isTopVisible() && !topShown) {
            AxisView horizontal = group.getAxisView((byte)0);
            AxisView yPos = group.getAxisView((byte)1);
            // In the special case the header spans exactly the horizontal extent of axis 0's line,
            // from whichever end is leftmost. Its top is at the lowest Y of axis 1's line.
            double width = Math.abs(horizontal.getLineView().getStartPoint().getX() - horizontal.getLineView().getEndPoint().getX());
            double minX = Math.min(horizontal.getLineView().getStartPoint().getX(), horizontal.getLineView().getEndPoint().getX());
            double maxY = Math.max(yPos.getLineView().getStartPoint().getY(), yPos.getLineView().getEndPoint().getY());
            axisGroup.getHeaderBounds().width = (int)width;
            axisGroup.getHeaderBounds().x = (int)minX;
            axisGroup.getHeaderBounds().y = (int)maxY;
         } else {
            // Otherwise the header starts at the right edge of the legend column, one header
            // height above it. A stacked group subtracts the legend width from the frame width,
            // while the non-stacked branch below takes the full frame width.
            axisGroup.getHeaderBounds().width = group.getLegendView().getWidth() - legend.getWidth();
            axisGroup.getHeaderBounds().x = axisGroup.getX() + axisGroup.getLegendBounds().x + axisGroup.getLegendBounds().width;
            axisGroup.getHeaderBounds().y = axisGroup.getY() + axisGroup.getLegendBounds().y - axisGroup.getHeaderBounds().height;
         }
      } else {
         axisGroup.getHeaderBounds().width = group.getLegendView().getWidth();
         axisGroup.getHeaderBounds().x = axisGroup.getX() + axisGroup.getLegendBounds().x + axisGroup.getLegendBounds().width;
         axisGroup.getHeaderBounds().y = axisGroup.getY() + axisGroup.getLegendBounds().y - axisGroup.getHeaderBounds().height;
      }

   }

   /**
    * The row area lies right under the header with the same x and width. Its height is the node
    * height minus one header row.
    */
   private void computeLabelArea(DataTableNode axisGroup) {
      axisGroup.rowBounds.x = axisGroup.headerBounds.x;
      axisGroup.rowBounds.y = axisGroup.headerBounds.y + axisGroup.headerBounds.height;
      axisGroup.rowBounds.width = axisGroup.headerBounds.width;
      axisGroup.rowBounds.height = axisGroup.getHeight() - axisGroup.getLegendNode().getSeriesNode().getChild(0).getHeight();
   }

   private void computeTickSpacing(DataTableNode axisGroup) {
      int ticks = axisGroup.getColumnCount();
      // Each column gets an equal, rounded share of the row width: 300 pixels over 7 columns gives
      // 43. rowBounds.width must already be set by computeLabelArea.
      axisGroup.columnBounds.width = Math.round((float)axisGroup.rowBounds.width / (float)ticks);
      axisGroup.columnBounds.height = axisGroup.getLegendNode().getSeriesNode().getChild(0).getHeight();
      axisGroup.chartFormat.setOriginY(axisGroup.getLegendNode().getTextFontSize());
   }

   /**
    * Loads the category labels for index 0 and, when the node has legend text, swaps them for a
    * reversed copy, so {A, B, C} becomes {C, B, A}. A null array stays null.
    */
   private void reverseLabels(DataTableNode axisGroup) {
      axisGroup.textRows = axisGroup.getRoot().getCategoryLabels(0, true);
      if(axisGroup.textRows != null && axisGroup.hasLegendText()) {
         String[] labels = new String[axisGroup.textRows.length];
         int last = axisGroup.textRows.length;

         for(int i = 0; i < last; ++i) {
            labels[last - 1 - i] = axisGroup.textRows[i];
         }

         axisGroup.textRows = labels;
      }

   }

   /**
    * Builds one row of formatted strings per series, plus a parallel grid of flags. A flag marks a
    * cell whose lookupColor result for the legend font size and the cell text exceeds the column
    * width. A series with null values leaves both of its rows null, and a null value becomes an
    * empty string.
    */
   private void fillLabelText(DataTableNode dataTable) {
      ChartContext groupNode = dataTable.getRoot();
      int dataLabels = groupNode.getChartDoc().getSeriesCount();
      dataTable.textCells = new String[dataLabels][];
      dataTable.borderFlags = new boolean[dataLabels][];
      boolean isValueAxis = dataTable.getLegendNode().isVisible();
      boolean isStacked = dataTable.hasLegendText();
      app.chart.view.ChartRenderer groupDoc = groupNode.getRenderer();
      short textFontSize = dataTable.getLegendNode().getTextFontSize();
      int textLength;
      int row;
      Double[] values;
      // With the legend visible, series rows are stored bottom-up: with 3 series, series 2 lands
      // in row 0 and series 0 in row 2. Otherwise series r goes to row r.
      if(isValueAxis) {
         for(row = dataLabels - 1; row >= 0; --row) {
            values = groupNode.getValues(row);
            if(values != null) {
               dataTable.textCells[dataLabels - row - 1] = new String[values.length];
               dataTable.borderFlags[dataLabels - row - 1] = new boolean[values.length];
               textLength = dataTable.textCells[dataLabels - row - 1].length;
               int col;
               // With legend text, columns are visited last to first, and value index col is
               // stored at cell textLength-1-col. This matches the reversed category labels.
               if(isStacked) {
                  for(col = textLength - 1; col >= 0; --col) {
                     // Moves columnBounds.x to the current column before lookupIndex and
                     // formatValue run; for column 2 with rowBounds.x 20 and width 43 it is 106.
                     dataTable.columnBounds.x = dataTable.rowBounds.x + dataTable.columnBounds.width * col;
                     int position = dataTable.lookupIndex(groupNode, row, col);
                     if(values[col] != null) {
                        dataTable.textCells[dataLabels - row - 1][textLength - 1 - col] = dataTable.formatValue(groupNode, position, values[col].doubleValue());
                     } else {
                        dataTable.textCells[dataLabels - row - 1][textLength - 1 - col] = "";
                     }

                     dataTable.borderFlags[dataLabels - row - 1][textLength - 1 - col] = groupDoc.lookupColor(textFontSize, dataTable.textCells[dataLabels - row - 1][textLength - 1 - col]) > dataTable.columnBounds.width;
                  }
               } else {
                  for(col = 0; col < textLength; ++col) {
                     dataTable.columnBounds.x = dataTable.rowBounds.x + dataTable.columnBounds.width * col;
                     int position = dataTable.lookupIndex(groupNode, row, col);
                     if(values[col] != null) {
                        dataTable.textCells[dataLabels - row - 1][col] = dataTable.formatValue(groupNode, position, values[col].doubleValue());
                     } else {
                        dataTable.textCells[dataLabels - row - 1][col] = "";
                     }

                     dataTable.borderFlags[dataLabels - row - 1][col] = groupDoc.lookupColor(textFontSize, dataTable.textCells[dataLabels - row - 1][col]) > dataTable.columnBounds.width;
                  }
               }
            }
         }
      } else {
         for(row = 0; row < dataTable.textCells.length; ++row) {
            values = groupNode.getValues(row);
            if(values != null) {
               dataTable.textCells[row] = new String[values.length];
               dataTable.borderFlags[row] = new boolean[values.length];
               textLength = dataTable.textCells[row].length;
               if(isStacked) {
                  for(int col = textLength - 1; col >= 0; --col) {
                     dataTable.columnBounds.x = dataTable.rowBounds.x + dataTable.columnBounds.width * col;
                     int position = dataTable.lookupIndex(groupNode, row, col);
                     if(values[col] != null) {
                        dataTable.textCells[row][textLength - 1 - col] = dataTable.formatValue(groupNode, position, values[col].doubleValue());
                     } else {
                        dataTable.textCells[row][textLength - 1 - col] = "";
                     }

                     dataTable.borderFlags[row][textLength - 1 - col] = groupDoc.lookupColor(textFontSize, dataTable.textCells[row][textLength - 1 - col]) > dataTable.columnBounds.width;
                  }
               } else {
                  for(int col = 0; col < textLength; ++col) {
                     dataTable.columnBounds.x = dataTable.rowBounds.x + dataTable.columnBounds.width * col;
                     int position = dataTable.lookupIndex(groupNode, row, col);
                     if(values[col] != null) {
                        dataTable.textCells[row][col] = dataTable.formatValue(groupNode, position, values[col].doubleValue());
                     } else {
                        dataTable.textCells[row][col] = "";
                     }

                     dataTable.borderFlags[row][col] = groupDoc.lookupColor(textFontSize, dataTable.textCells[row][col]) > dataTable.columnBounds.width;
                  }
               }
            }
         }
      }

   }

   /**
    * fillLabelText reads the columnBounds.width and rowBounds.x written by the steps before it, so
    * this order must hold.
    */
   public void layoutAxisLabels(DataTableNode axisGroup) {
      this.positionHorizontal(axisGroup);
      this.positionVertical(axisGroup);
      this.computeLabelBounds(axisGroup);
      this.computeLabelArea(axisGroup);
      this.computeTickSpacing(axisGroup);
      this.reverseLabels(axisGroup);
      this.fillLabelText(axisGroup);
   }

   @Override
   public void layoutOf(ChartView editor) {
      this.drawLegend(editor);
   }

   @Override
   public void refresh(ChartView chart) {
      PlotAreaNode plotArea = chart.getChartView();
      DataTableNode axisGroup = plotArea.getAxisGroupNode();
      if(axisGroup != null && plotArea.allAxesVisible()) {
         this.arrangeEntries(axisGroup.getLegendNode());
         axisGroup.setSize(((ChartGroupView)plotArea.getAxisListNode().getChild(0)).getLegendView().getWidth() + axisGroup.getLegendNode().getWidth(), axisGroup.getHeight());
         this.layoutAxisLabels(axisGroup);
      }

   }

   /**
    * Sets the axis group to the plot width and to its preferred height, which is the legend height
    * plus one header row. That height is capped at ElementBounds.halfHeightBounds for the editor,
    * so a preferred 260 against a cap of 200 yields 200.
    */
   protected void drawLegend(ChartView editor) {
      PlotAreaNode plotArea = editor.getChartView();
      DataTableNode axisGroup = plotArea.getAxisGroupNode();
      if(axisGroup != null && plotArea.allAxesVisible()) {
         this.layoutLegend(axisGroup.getLegendNode(), true);
         int preferredHeight = axisGroup.getLegendNode().getHeight() + axisGroup.getLegendNode().getSeriesNode().getChild(0).getHeight();
         int newHeight = Math.min(preferredHeight, ElementBounds.halfHeightBounds(editor).height);
         axisGroup.setSize(plotArea.getWidth(), newHeight);
      }

   }
}
