package chart.layout;

import com.tf.spreadsheet.doc.format.CellFont;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupNode;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ChartView;
import tfm.chartview.FrameNode;
import tfm.chartview.PlotAreaNode;
import tfm.chartview.TextNode;
import chart.paint.ChartContext;
import chart.projection.ProjectionLayout;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;

/**
 * This class adjust all the series labels within a given chart view. 
 * Since dataLabelView labels does not require that many positioning operations, 
 * a new class was created.
 * 
 */
public class DataLabelLayout extends AxisLayoutBase {

    public DataLabelLayout(ChartScaleController controller) {
        super(controller);
    }

    /**
     * Returns the end value of an axis, or a large sentinel value when there is no axis.
     *
     * @param axis
     *            the axis, may be null
     * @param min
     *            selects the end of the axis
     * @return the axis value
     */
    private double axisValue(AxisView axis, boolean min) {
        // Since ^ binds tighter than ?:, this returns the max value when exactly one of isInverted
        // and min is true, otherwise the min value. A null axis gives 9999 when min is true, -9999
        // otherwise.
        return axis == null ? (min ? 9999 : -9999) : axis.isInverted() ^ min ? axis.getMaxValue() : axis
                .getMinValue();
    }

    private boolean hasLabel(ChartView view, ChartGroupView chartGroup, byte axisId) {
        return ((chartGroup.getAxisView(axisId) != null)) && (chartGroup.getDataLabel(axisId) != null)
                && (chartGroup.getDataLabel(axisId) != null);
    }

    /**
     * Label a chart's title node.
     * 
     * @param view
     *            ChartView
     */
    private void layoutTitle(ChartView view) {
        if (view.getPlotView() != null) {
            sizeLabel(view.getPlotView(), ElementBounds.innerBounds(view));
        }
    }

    /**
     * Label the series(x, y and z)
     * 
     * @param chartView
     *            ChartView
     */
    private void layoutSeriesLabels(ChartView chartView) {
        ChartGroupNode children = chartView.getChartView().getAxisListNode();
        int count = children.childCount();

        for (int i = 0; i < count; i++) {
            ChartGroupView chartGroup = (ChartGroupView) children.getChild(i);
            // The axis group is refreshed before its labels are sized.
            chartGroup.getAxisGroup().updateAxisSides();

            if (hasLabel(chartView, chartGroup, (byte) 0)) {
                // axisLabelBounds returns a shared rectangle, consumed here before the next call
                // overwrites it.
                sizeLabel(chartGroup.getDataLabel((byte) 0),
                        ElementBounds.axisLabelBounds(chartView, chartGroup.getAxisView((byte) 0)));
            }

            if (hasLabel(chartView, chartGroup, (byte) 1)) {
                sizeLabel(chartGroup.getDataLabel((byte) 1),
                        ElementBounds.axisLabelBounds(chartView, chartGroup.getAxisView((byte) 1)));
            }

            if (hasLabel(chartView, chartGroup, (byte) 2)) {
                sizeLabel(chartGroup.getDataLabel((byte) 2),
                        ElementBounds.axisLabelBounds(chartView, chartGroup.getAxisView((byte) 2)));
            }
        }
    }

    /**
     * Makes the given label proper size
     * 
     * @param label
     *            the textnode
     * @param bounds
     *            maximum size for the rectangle
     */
    protected void sizeLabel(TextNode label, Rectangle bounds) {
        ChartContext chartContext = label.getRoot();
        Rectangle labelSize = measureLabel(label, label.computeFontId(), label.getLabelText());
        int seriesWidth = scaleLength(3.0);   // 3p offset

        // Pads 3 scaled points on each side. For example, text 40x12 at scale 1 becomes 46x18, and
        // 28 with an extra line of font size 10.
        labelSize.width += seriesWidth * 2;
        labelSize.height += seriesWidth * 2;

        app.chart.view.ChartRenderer renderer = chartContext.getRenderer();
        CellFont fontStyle = chartContext.getFontMgr().getFont(label.computeFontId());
        float fontSize = (fontStyle.getUnderline() != 0 ? renderer.getFont(label.computeFontId()).getSize()
                : 0f);
        // Truncates the sum to an int.
        labelSize.height = (int) (labelSize.height + fontSize);

        fitRectangle(labelSize, bounds);
        label.setRectangle(labelSize);
    }

    /**
     * Place a data label i.e. x/y label aligned to the chart's box.
     *
     * @param axis
     *            the axis of the label
     * @param label
     *            TextNode
     * @param side
     *            the side used when the label is not placed along the series
     * @param offsetX
     *            x offset to indicate where the label is to be placed
     * @param parallel2series
     *            whether the label is placed along the series
     */
    protected void placeLabel(AxisView axis, TextNode label, byte side, int offsetX, boolean parallel2series) {
        ChartGroupView chartGroup = (ChartGroupView)label.getParent();
        // An empty text doc means automatic placement: along the series for circular groups,
        // otherwise on a side. Other labels keep their own layout.
        if (isTextDocEmpty(label)) {
            if (parallel2series) {
                placeLabelAlongSeries(chartGroup, label, axis, offsetX);
            } else {
                placeLabelOnSide(chartGroup, label, side, offsetX);
            }
        } else {
            layoutLabel(label);
        }
    }

    /**
     * Places the label on a side of the plot.
     *
     * @param chartGroup
     *            the chart group owning the label
     * @param label
     *            the label
     * @param side
     *            the requested side
     * @param offsetX
     *            extra offset for labels below the chart group
     */
    protected void placeLabelOnSide(ChartGroupView chartGroup, TextNode label, byte side, int offsetX) {
        FrameNode plotNode = chartGroup.getLegendView();
        int plotX = plotNode.getX();
        int plotY = plotNode.getY();
        int plotW = plotNode.getWidth();
        int plotH = plotNode.getHeight();
        int plotCenterX = plotX + plotW / 2;
        int plotCenterY = plotY + plotH / 2;
        int labelW = label.getWidth();
        int labelH = label.getHeight();
        int labelX = plotCenterX - labelW / 2;
        int labelY = plotCenterY - labelH / 2;

        // Unknown sides leave the label where it is.
        switch (mirrorPosition(chartGroup, side)) {
        case 0:
            if (chartGroup.isVaryColors()) {
                // Vary-colours groups anchor the label to the bottom-left corner of the frame.
                label.setPosition(plotX + (-scaleLength(0.0) - labelW), (plotY + plotH - labelH / 2));
            } else {
                label.setPosition(-scaleLength(0.0) - labelW, labelY);
            }
            break;

        case 1:
                // Below the group, pushed further down by offsetX.
                label.setPosition(labelX, chartGroup.getHeight() + scaleLength(0.0) + offsetX);
            break;
        case 2:
            label.setPosition(chartGroup.getWidth() + scaleLength(0.0), labelY);
            break;
            
        case 3:
            label.setPosition(labelX, -scaleLength(0.0) - labelH);
            break;
        case 4:
            label.setPosition(chartGroup.getWidth() + scaleLength(0.0), labelY);
            break;
        default:
            break;
        }
    }
    
    protected void placeLabelAlongSeries(ChartGroupView chartGroup, TextNode label, AxisView axis, int offsetX) {
        PlotAreaNode chartArea = (PlotAreaNode)chartGroup.getParent().getParent();
        ChartTransform transform = chartGroup.getTransform();
        ProjectionLayout projection = transform.getLayout();
        // The midpoint of the axis range, for example min 0 and span 100 give 50; it fills this
        // axis's own coordinate slot in each plot call below.
        double position = axis.getMinValue() + axis.getSpan() / 2.0;
        boolean hasTitle = axis.hasLabels();
        int otherwisePO = scaleLength(15.0);
        PlotPoint plotPoint;
        
        if (axis.getAxisId() == 0) {
            AxisView yAxis = chartGroup.getAxisView((byte)2);
            AxisView xAxis = chartGroup.getAxisView((byte)1);
            double x = axisValue(yAxis, projection.isReversed());
            double y = xAxis.isInverted() ? xAxis.getMaxValue() : xAxis.getMinValue();
            if (xAxis.isTextRotated()) {
                // The value goes through 10^y before plotting, for example 2 becomes 100.
                y = Math.pow(10, y);
            }
            plotPoint = transform.toPlotPoint(position, x, y, false, false);

        } else if (axis.getAxisId() == 1) {
            AxisView yAxis = chartGroup.getAxisView((byte) 0);
            AxisView xAxis = chartGroup.getAxisView((byte) 2);
            boolean[] reverse = projection.getEdgeFlags();
            // The edge flags must hold at least two entries.
            plotPoint = transform.toPlotPoint(axisValue(yAxis, reverse[0]) , axisValue(xAxis, reverse[1]), position, false, false);
 
        } else {
            AxisView xAxis = chartGroup.getAxisView((byte) 0);
            AxisView yAxis = chartGroup.getAxisView((byte) 1);
            
            double xRet = axisValue(xAxis, projection.isReversed());
            double yRet = yAxis.isInverted() ? yAxis.getMaxValue() : yAxis.getMinValue();
            if (yAxis.isTextRotated()) {
                yRet = Math.pow(10, yRet);
            }
            plotPoint = transform.toPlotPoint(xRet, position, yRet, false, false);
        }

        // title placement
        int titleW = 0;
        int titleH = 0;
        if (hasTitle) {
            titleH = axis.getTitleView().getMaxHeight();
            titleW = axis.getTitleView().getMaxWidth();
        }
        
        Point2D shift = transform.toScreen(plotPoint);
        double x = shift.getX();
        double y = shift.getY();

        // Position by comparing the direction of label with the plane of the axis title.
        int labelWidth = label.getWidth();
        int labelHeight = label.getHeight();
        switch (axis.getPlacement()) {
        case 0:
        case 2:
            double sign3 = projection.getSignedSinOffset();
            double increment3 = projection.getPitchSinOffset();
            double sign4 = projection.getSinShift();
            y = titleH * increment3 + (y + labelHeight * projection.getPitchCosOffset());
            x = x + sign4 * (labelWidth + otherwisePO) + sign3 * titleW;
            break;

        case 1:
        case 3:
            double sign = projection.getSignedPitchCos();
            double increment = projection.getAbsSinPitch();
            x = x + projection.getCosOffset() * (labelWidth + otherwisePO) + sign * titleW;
            
            if (chartArea.hasAxisGroup() && projection.hasPositivePitch() && 
                    axis.hasLabels()) {
                y += chartArea.getAxisGroupNode().getHeight();
            } else {
                y = titleH * increment + y + otherwisePO;
            }
            break;

        case 4:
            double sign1 = projection.getSignedAbsCosYaw();
            double increment1 = projection.getScaledCosOffset();
            double sign2 = projection.getAbsSinYaw();
            y = titleH * increment1 + (y + labelHeight * projection.getAbsCosYaw());
            x = x + sign2 * (labelWidth + otherwisePO) + sign1 * titleW;
            break;

        default:
            break;
        }

        // adjust the justify to shift text the correct way if near the edge of the screen
        int ax = label.getParent().getAbsoluteX();
        int ay = label.getParent().getAbsoluteY();
        ChartView view = chartGroup.getRoot().getChartView();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // Right overflow shifts left by exactly the overflow. For example, ax 100, x 650, width
        // 80, view 800 and margin 5 give 830 ≥ 795, so x = 615.
        if (ax + x + labelWidth >= viewWidth - scaleLength(5.0)) {
            // shift in x
            x -= Math.abs((ax + x + labelWidth) - (viewWidth - scaleLength(5.0)));
        }

        if (ay + y + labelHeight >= viewHeight - scaleLength(5.0)) {
            // shift in y
            y -= Math.abs((labelHeight + (ay + y)) - (viewHeight - scaleLength(5.0)));
        }
        
        // The left and top corrections run last, so they win over the right or bottom shift. For
        // example, ax 100 and x -120 give -20, and x becomes -120+20+5 = -95, so the absolute x is
        // 5.
        x = (ax + x <= 0) ? (x + (Math.abs(ax + x) + scaleLength(5.0))) : x;  
        y = (ay + y <= 0) ? (y + (Math.abs(ay + y) + scaleLength(5.0))) : y;
        
        label.setPosition((int) x, (int) y);
    }

    public void layoutOf(ChartView view) {
        // Positioning reads label sizes, such as those sizeLabel sets in refresh.
        centerTitle(view);
        placeSeriesLabels(view);
    }

    public void refresh(ChartView view) {
        layoutTitle(view);
        layoutSeriesLabels(view);
    }

    protected void centerTitle(ChartView view) {
        TextNode plotLabel = view.getPlotView();

        if (plotLabel != null) {
            if (isTextDocEmpty(plotLabel)) {
                plotLabel.setPosition((view.getWidth() - plotLabel.getWidth()) / 2, scaleLengthOption(12.0, true) + 1);
            } else {
                layoutLabel(plotLabel);
            }
        }
    }
    
    /**
     * Places the series so they can be drawn by painting code.
     * 
     * @param chartView ChartView
     */
    protected void placeSeriesLabels(ChartView chartView) {
        ChartGroupNode children = chartView.getChartView().getAxisListNode();
        int count = children.childCount();
        int offsetX = chartView.getChartView().hasAxisGroup() ? chartView.getChartView().getAxisGroupNode().getHeight() : 0;

        // offsetX is never reset, so once a bordered group is met, it stays 0 for all later
        // groups.
        for (int i = 0; i < count; ++i) {
            ChartGroupView chartGroup = (ChartGroupView) children.getChild(i);
            boolean isPieChartFamily = chartGroup.isCircularChart();
            
            if (chartGroup.hasBorder()) {
                offsetX = 0;
            }

            if (hasLabel(chartView, chartGroup, (byte) 0)) {
                placeLabel(chartGroup.getAxisView((byte) 0), chartGroup.getDataLabel((byte) 0),
                        chartGroup.getAxisView((byte) 0).getPlacement(), offsetX, isPieChartFamily);
            }

            if (hasLabel(chartView, chartGroup, (byte) 1)) {
                placeLabel(chartGroup.getAxisView((byte) 1), chartGroup.getDataLabel((byte) 1),
                        chartGroup.getAxisView((byte) 1).getPlacement(), offsetX, isPieChartFamily);
            }

            if (hasLabel(chartView, chartGroup, (byte) 2)) {
                placeLabel(chartGroup.getAxisView((byte) 2), chartGroup.getDataLabel((byte) 2),
                        chartGroup.getAxisView((byte) 2).getPlacement(), offsetX, isPieChartFamily);
            }
        }
    }

}
