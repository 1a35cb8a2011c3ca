/*
 * Lays out the plot areas, axes, series and labels of every series group under a chart view. The
 * public layout method runs first. It resets each group and its plot area (the FrameNode from
 * getLegendView) to the full chart size, rescales the axis formats, and then arranges the plot
 * areas. The arrangement either only refreshes tick labels or shrinks the areas by bar alignment
 * or label room, pairing the first two groups. It ends by repositioning the series and running the
 * label placer. The public refresh method then reads those plot-area bounds. It lays out axis
 * lines, either through the first group's projector or as flat lines, and then refreshes series,
 * label frames and label lines. The shared state is the single ChartLabelPlacer and the FrameNode
 * bounds that one step writes and the next reads, so refresh depends on a prior layout.
 */
package chart.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;

import java.awt.geom.Point2D;

import tfm.draw.GeometryUtils;
import chart.projection.PlotMargins;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.geometry.Vector3;
import tfm.chartview.AxisGroup;
import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupNode;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ChartNode;
import tfm.chartview.ChartView;
import tfm.chartview.DataTableNode;
import tfm.chartview.FrameNode;
import tfm.chartview.LabelSeries;
import tfm.chartview.PlotAreaNode;
import tfm.chartview.SeriesGroupNode;
import tfm.chartview.SeriesOrderGroup;
import tfm.chartview.TickLabelsView;

/**
 * ChartLayout controller for custom handling data series.
 */
public class SeriesLayout extends AxisLayoutBase
{
    /**
     * Label placer built once in the constructor and reused by every pass: layoutLabelPair places
     * per-series labels with it, and layout, refresh and layoutLabels run it over the whole chart.
     */
    private ChartLabelPlacer labelLayout;

    /**
     * Constructs a {@code SeriesLayout}.
     *
     * @param scaleController the object that provides scale info.
     */
    public SeriesLayout(ChartScaleController scaleController)
    {
        super(scaleController);
        // The placer gets the same scale controller handed to the base class, so both work from
        // one source of scale info.
        this.labelLayout = new ChartLabelPlacer(scaleController);
    }

    /**
     * Ensures a common axis bounds for chart grouping.
     * 
     * @param chartView root node context.
     */
    private void alignBounds(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        // A single group has nothing to line up with, so its bounds are kept as arranged.
        if (rootGroup.childCount() == 1)
        {
            return;
        }
        
        // Only the groups at index 0 and 1 are merged; any further groups keep their own bounds.
        ChartGroupView parentView = rootGroup.findGroup(0);
        ChartGroupView childView = rootGroup.findGroup(1);
        FrameNode parentLegend = parentView.getLegendView();
        FrameNode childLegend = childView.getLegendView();
        // Takes the larger origin and the smaller size of the two groups, e.g. parent
        // (0,0,400,300) and child (10,5,380,310) give (10,5,380,300); the plot areas are combined
        // the same way below.
        int x = Math.max(parentView.getX(), childView.getX());
        int y = Math.max(parentView.getY(), childView.getY());
        int width = Math.min(parentView.getWidth(), childView.getWidth());
        int height = Math.min(parentView.getHeight(), childView.getHeight());
        int dataX = Math.max(parentLegend.getX(), childLegend.getX());
        int dataY = Math.max(parentLegend.getY(), childLegend.getY());
        int dataWidth = Math.min(parentLegend.getWidth(), childLegend.getWidth());
        int dataHeight = Math.min(parentLegend.getHeight(), childLegend.getHeight());
        // Both groups and both plot areas receive identical bounds, so the series of the two
        // groups are drawn over the same rectangle.
        parentView.setBounds(x, y, width, height);
        childView.setBounds(x, y, width, height);
        parentView.getLegendView().setBounds(dataX, dataY, dataWidth, dataHeight);
        childView.getLegendView().setBounds(dataX, dataY, dataWidth, dataHeight);
    }
    
    /**
     * Refreshes the axis sides and the axis formats of every group.
     * 
     * @param chartView root node context.
     */
    private void resetPoints(ChartView chartView)
    {
        // Walks every group, not just the first two, so later arrangement steps find fresh axis
        // sides and scaled formats everywhere.
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();        
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            AxisGroup parentAxes = childView.getAxisGroup();
            int aSize = parentAxes.childCount();
            // Axis sides are recomputed once per group before any of its axes is reformatted.
            parentAxes.updateAxisSides();
            for (int j = 0; j < aSize; j++)
            {
                AxisView currentAxis = (AxisView) parentAxes.getChild(j);
                // initFormat runs before getFormat().scale() so that scale acts on the format just
                // initialised for this pass.
                currentAxis.initFormat();
                currentAxis.getFormat().scale();
            }
        }
    }
    
    /**
     * Lays out the plot areas of the first one or two groups depending on their chart types.
     * 
     * @param chartView root node context.
     */
    private void arrangeBarSeries(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        ChartGroupView parentView = rootGroup.findGroup(0);
        // With two or more groups only groups 0 and 1 take part. Bar-type groups go through
        // alignOverlappingBars, and other groups go through layoutSeriesPair only when
        // isSeriesVisible holds.
        if (hasMultipleSeries(rootGroup))
        {
            ChartGroupView childView = rootGroup.findGroup(1);
            if (isBarType(parentView))
            {
                if (isBarType(childView))
                {
                    // Both groups are bar type, so one call aligns them together and they share
                    // one plot length per direction.
                    alignOverlappingBars(parentView, childView);
                }
                else
                {
                    if (isSeriesVisible(childView))
                    {
                        alignOverlappingBars(parentView, null);
                        layoutSeriesPair(childView, null);
                        // After the bar group is aligned alone, its plot area is shrunk to a
                        // centered square; the child, if visible, was already sized by its label
                        // room.
                        centerSquare(parentView);
                    }
                    else
                    {
                        alignOverlappingBars(parentView, null);
                        centerSquare(parentView);
                    }
                }
            }
            else
            {
                // The parent is not bar type, so it is only laid out when visible; an invisible
                // non-bar group keeps the full-size area set by resizeSeries.
                if (isSeriesVisible(parentView))
                {
                    if (isBarType(childView))
                    {
                        layoutSeriesPair(parentView, null);
                        alignOverlappingBars(childView, null);
                    }
                    else
                    {
                        if (isSeriesVisible(childView))
                        {
                            // Two visible non-bar groups are laid out as one pair, so the larger
                            // label room of either decides the common square.
                            layoutSeriesPair(parentView, childView);
                        }
                        else
                        {
                            layoutSeriesPair(parentView, null);
                        }
                    }
                }
                else
                {
                    // The parent is hidden, so only the child is arranged, by the same bar or
                    // label rules as a lone group.
                    if (isBarType(childView))
                    {
                        alignOverlappingBars(childView, null);
                    }
                    else
                    {
                        if (isSeriesVisible(childView))
                        {
                            layoutSeriesPair(childView, null);
                        }
                    }
                }
            }
        }
        else
        {
            // A single group follows the same choice: bar alignment, or label-room layout if
            // visible, else no change.
            if (isBarType(parentView))
            {
                alignOverlappingBars(parentView, null);
            }
            else
            {
                if (isSeriesVisible(parentView))
                {
                    layoutSeriesPair(parentView, null);
                }
            }
        }
    }

    /**
     * Updates the tick label layouts of the first group's axes.
     * 
     * @param chartView top node context.
     */
    private void hideAxisLabels(ChartView chartView)
    {
        int index = 0;
        // Reads only group 0 and expects at least one group to exist; other groups' tick labels
        // are not touched here.
        ChartGroupView topGroup = (ChartGroupView) chartView.getChartView().getAxisListNode().getChild(index);
        AxisView yxAxis = topGroup.getAxisGroup().secondaryAxis();
        AxisView xyAxis = topGroup.getAxisGroup().primaryAxis();
        AxisView zxAxis = topGroup.getAxisGroup().axisAt((byte) 2);
        // The primary and secondary axes are refreshed unconditionally; the axis at index 2 is
        // optional and checked for null.
        yxAxis.getTitleView().updateLayout();
        xyAxis.getTitleView().updateLayout();
        if (zxAxis != null)
        {
            zxAxis.getTitleView().updateLayout();
        }
    }

    /**
     * Lays out the projection of the first group with the computed margins.
     * 
     * @param chartView root node context.
     */
    private void applyAxisFormat(ChartView chartView)
    {
        int index = 0;
        ChartGroupView topGroup = (ChartGroupView) chartView.getChartView().getAxisListNode().getChild(index);
        // Margins are computed before the projector is opened, since createSeriesLayout reads
        // label sizes and data table sizes that do not depend on the projection.
        PlotMargins margins = createSeriesLayout(chartView, topGroup);
        // layoutPlot is bracketed by beginLayout and endLayout on the same projector, and it uses
        // the whole chart view bounds minus the margins; only group 0 is projected here.
        topGroup.getTransform().getProjector().beginLayout();
        topGroup.getTransform().getProjector().layoutPlot(chartView.getChartView().getBounds(), margins);
        topGroup.getTransform().getProjector().endLayout();
    }
    
    /**
     * Updates positions of all series.
     * 
     * @param chartView
     */
    private void refreshSeriesPoints(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            SeriesOrderGroup seriesGroup = childView.getSeriesList();
            // A group with no axes anchors its series list at its plot area; otherwise it anchors
            // at the axis group, which layoutLinePoints and layoutCategoryPoints place at the plot
            // area origin.
            ChartNode parentNode = (childView.getAxisGroup().childCount() == 0 ? 
                    (ChartNode) childView.getLegendView() : (ChartNode) childView.getAxisGroup());
            // The list position is set before the series nodes refresh so that they rebuild
            // against the new origin; each node is then refreshed with refreshChildren.
            seriesGroup.setPosition(parentNode.getX(), parentNode.getY());
            for (int j = 0; j < seriesGroup.childCount(); j++)
            {
                ((SeriesGroupNode) seriesGroup.getChild(j)).refreshChildren();
            }
        }
    }
    
    /**
     * Lays out the labels of every group.
     */
    private void refreshSeriesFrames(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            // Each group lays out its own labels; the chart-wide label lines are handled
            // afterwards by the placer in refresh.
            childView.layoutLabels();
        }
    }
    
    /**
     * Computes the distance of the axis crossing from the scale minimum.
     * 
     * @param horzAxis
     * @param vertAxis
     * @return double value indicating the crossing offset.
     */
    private double computeBarOffset(AxisView horzAxis, AxisView vertAxis)
    {
        // The offset is measured on the first argument; the second argument only decides, through
        // its tick label out-tick mode, whether an offset applies at all. Any mode other than 3
        // yields 0.
        double shiftUnits = 0.0d;
        if (vertAxis.getTitleView().getOutTickMode() == 3)
        {
            double crossAt = horzAxis.getCrossAt();
            // clamp crossAt into the axis scale.
            if (crossAt < horzAxis.getMinValue())
            {
                crossAt = horzAxis.getMinValue();
            }
            else if (crossAt > horzAxis.getMaxValue())
            {
                crossAt = horzAxis.getMaxValue();
            }
            // An auto-scaled axis always gives 0. Otherwise the clamped crossing distance from the
            // minimum is returned, e.g. min 0, max 100 and crossAt 150 clamp to 100 and give 100,
            // while crossAt 30 gives 30.
            shiftUnits = (horzAxis.isAutoScale() ? 0.0d : Math.abs(crossAt - horzAxis.getMinValue()));
        }
        return shiftUnits;
    }
    
    /**
     * @param axis compute target.
     * @return measured axis label extent.
     */
    private int measureLabel(AxisView axis)
    {
        int fontId = axis.getTitleView().getFontId();
        // The renderer's font height for the tick label font is truncated to int before
        // scaleLength converts it, so fractional heights are dropped first.
        int fontHeight = (int) axis.getRoot().getRenderer().getFontHeight(fontId);
        int extent = scaleLength(fontHeight);
        return extent;
    }
    
    /**
     * @param vertAxis vertical axis target.
     * @return measured axis label extent.
     */
    private int getLabelExtent(AxisView vertAxis, boolean isHorizontal)
    {
        TickLabelsView titleView = vertAxis.getTitleView();
        // Horizontal layout uses the widest tick label and vertical layout the tallest; both
        // values come from the tick label view as last laid out.
        int extent = (isHorizontal ? titleView.getMaxWidth() : titleView.getMaxHeight());
        return extent;
    }
    
    /**
     * Computes axis label offset.
     * 
     * @param axis
     * @param isHorizontal
     * @param fromStart expanding direction.
     * @return measured axis label extent.
     */
    private int computeLabelOffset(AxisView axis, boolean isHorizontal, boolean fromStart)
    {
        int labelExtent = 0;
        app.chart.view.ChartRenderer renderer = axis.getRoot().getRenderer();
        TickLabelsView titleView = axis.getTitleView();
        // No labels means no offset, so an axis without tick labels contributes 0 to every margin
        // built from this value.
        if (titleView.getLabels().size() != 0)
        {
            if (isHorizontal)
            {
                // Picks the label at the requested end, with inversion flipping it: not inverted
                // with fromStart true gives fromEnd false (index 0), and fromStart false gives the
                // last label. An inverted axis swaps the two.
                boolean fromEnd = !(axis.isInverted() ^ fromStart);
                int index = (fromEnd ? titleView.getLabels().size() - 1 : 0);
                labelExtent = titleView.getLabelX(index);
            }
            else
            {
                int fontId = titleView.getFontId();
                // The vertical case ignores the label list contents and asks the renderer's
                // measureLines for the tick label font alone.
                labelExtent = renderer.measureLines(null, fontId, false);
            }
        }
        return labelExtent;
    }
    
    /**
     * @param chartView
     * @param chartGroup
     * @return PlotMargins setting for layout.
     */
    private PlotMargins createSeriesLayout(ChartView chartView, ChartGroupView chartGroup)
    {
        // Every margin defaults to whatever PlotMargins starts with; each block below only sets
        // the sides whose source is present.
        PlotMargins layout = new PlotMargins();
        AxisView yxAxis = chartGroup.getAxisGroup().secondaryAxis();
        AxisView xyAxis = chartGroup.getAxisGroup().primaryAxis();
        AxisView zxAxis = chartGroup.getAxisGroup().axisAt((byte) 2);
        DataTableNode dataTable = chartView.getChartView().getAxisGroupNode();
        // A data table adds half its legend node width on the left and its full height on the
        // inner top.
        if (dataTable != null)
        {
            layout.setLeft(dataTable.getLegendNode().getWidth() / 2);
            layout.setTopInner(dataTable.getHeight());
        }
        // Series types 0, 1 and 4, looked up through base class helpers, each add their size plus
        // a matching offset to one side: right outer, bottom and right inner respectively.
        if (hasSeries(chartView, (byte) 0))
        {
            layout.setRightOuter(categoryOffset(chartView) + findSeriesByType(chartView, (byte) 0).getWidth());
        }
        if (hasSeries(chartView, (byte) 1))
        {
            layout.setBottom(minorOffset(chartView) + findSeriesByType(chartView, (byte) 1).getHeight());
        }
        if (hasSeries(chartView, (byte) 4))
        {
            layout.setRightInner(legendOffset(chartView) + findSeriesByType(chartView, (byte) 4).getWidth());
        }
        // Each auto-crossing axis reserves its font-height measure plus its label offset, e.g. a
        // measure of 12 and an offset of 30 reserve 42: the secondary axis on the right, the
        // primary on the inner bottom and the depth axis on the inner left.
        if (yxAxis.getTitleView().isAutoCrossing())
        {
            int extent = computeLabelOffset(yxAxis, true, false);
            layout.setRight(measureLabel(yxAxis) + extent);
        }
        if (xyAxis.getTitleView().isAutoCrossing())
        {
            int extent = computeLabelOffset(xyAxis, false, false);
            if (dataTable != null)
            {
                // With a data table, the primary axis only reserves room if the projector is not
                // compact, or the group is circular and the axis id is 1, or the axis is
                // secondary-shown.
                boolean canShowAxis = (chartGroup.getTransform().getProjector().isCompact() == false ||
                        (chartGroup.isCircularChart() && xyAxis.getAxisId() == 1) || xyAxis.isSecondaryShown());
                if (canShowAxis)
                {
                    layout.setBottomInner(extent + measureLabel(xyAxis));
                }
            }
            else
            {
                layout.setBottomInner(extent + measureLabel(xyAxis));
            }
        }
        if (zxAxis != null && zxAxis.getTitleView().isAutoCrossing())
        {
            int extent = computeLabelOffset(zxAxis, true, false);
            layout.setLeftInner(extent + measureLabel(zxAxis));
        }
        return layout;
    }
    
    /**
     * Updates the axis step from the given length and the label text size.
     * 
     * @param valueAxis
     * @param range
     */
    private static void setValueStep(app.chart.view.ChartRenderer renderer, AxisView valueAxis, int range)
    {
        // Pie-like axes and axes without visible minor ticks keep their step unchanged.
        if (valueAxis.isPieLike() == false && valueAxis.isMinorTickVisible())
        {
            TickLabelsView labelView = valueAxis.getTitleView();
            // The measure comes from the renderer for the tick label font, and the positive check
            // below keeps the division from running on 0.
            double tickExtent = renderer.measureText(null, labelView.getFontId(), true, false);
            if (tickExtent > 0.0d)
            {
                // The tick count is the length divided by the measured extent and rounded, e.g. a
                // range of 300 and an extent of 20 give 15 ticks passed to adjustTicks.
                int minorCount = (int) Math.round(range / tickExtent);
                valueAxis.getFormat().adjustTicks(minorCount);
            }
        }
    }
    
    /**
     * Resets top and height for bar orientation.
     *
     * @param top
     * @param height
     */
    private void setBarWidth(AxisView axis, int top, int height)
    {
        // The owning group is the axis's grandparent; its plot area is the node that gets resized.
        ChartGroupView groupView = (ChartGroupView) axis.getParent().getParent();
        FrameNode dataNode = groupView.getLegendView();
        // The axis placement decides which dimension is written. Placement 0 sets x and width and
        // keeps y and height, and any other placement sets y and height. The same test is used by
        // getBarSize for reading.
        if (axis.mapPlacement() == 0)
        {
            // The length is floored at 5, so a zero or negative computed length such as -20 still
            // leaves a 5-unit-wide area.
            int width = Math.max(height, 5);
            dataNode.setBounds(top, dataNode.getY(), width, dataNode.getHeight());
        }
        else
        {
            int height2 = Math.max(height, 5);
            dataNode.setBounds(dataNode.getX(), top, dataNode.getWidth(), height2);
        }
    }
    
    /**
     * Updates the axis unit to fit the given axis length and refreshes its tick label layout.
     */
    static void applyTickSpacing(AxisView axis, boolean setMajorUnit, int axisLength)
    {
        // A null axis is ignored, which lets callers pass the optional depth axis without
        // checking.
        if (axis != null)
        {
            app.chart.view.ChartRenderer renderer = axis.getRoot().getRenderer();
            // The caller chooses the rule: fitMajorUnit sizes the step from label widths, and
            // setValueStep from a text measure of the label font.
            if (setMajorUnit)
            {
                fitMajorUnit(renderer, axis, axisLength);
            }
            else
            {
                setValueStep(renderer, axis, axisLength);
            }
            // The tick labels are laid out again so that they match the step just chosen.
            axis.getTitleView().updateLayout();
        }
    }
    
    /**
     * Shrinks the group's plot area to a centered square.
     */
    private void centerSquare(ChartGroupView parentGroup)
    {
        FrameNode dataNode = parentGroup.getLegendView();
        int width = dataNode.getWidth();
        int height = dataNode.getHeight();
        // The square side is the shorter edge, centered within the old area, e.g. 400x300 at
        // (10,20) becomes 300x300 at (60,20).
        int size = Math.min(width, height);
        int x = (width - size) / 2 + dataNode.getX();
        int y = (height - size) / 2 + dataNode.getY();
        dataNode.setBounds(x, y, size, size);
    }
    
    /**
     * Computes length and cross position for two bar sets.
     * 
     * @param parentGroup initiator series group.
     * @param childGroup nested series group in graph.
     */
    private void alignOverlappingBars(ChartGroupView parentGroup, ChartGroupView childGroup)
    {
        // Runs the two directions in a fixed order, false first and then true. childGroup may be
        // null, in which case only the parent is aligned.
        alignBarPair(parentGroup, childGroup, false);
        alignBarPair(parentGroup, childGroup, true);
    }

    /**
     * Computes the plot length for one direction of one or two series groups.
     *
     * @param parentGroup the assigned first series group for layout.
     * @param childGroup the assigned second series group for layout.
     */
    private void alignBarPair(ChartGroupView parentGroup, ChartGroupView childGroup, boolean isHorizontal)
    {
        // pick the first group's axes for the direction.
        AxisView vertAxis = null;
        // The horizontal pass treats the primary axis as the measured one and the secondary as the
        // crossing one; the other pass swaps them. A group lacking either axis is left unchanged.
        AxisView horzAxis = null;
        if (isHorizontal)
        {
            vertAxis = parentGroup.getAxisGroup().primaryAxis();
            horzAxis = parentGroup.getAxisGroup().secondaryAxis();
        }
        else
        {
            vertAxis = parentGroup.getAxisGroup().secondaryAxis();
            horzAxis = parentGroup.getAxisGroup().primaryAxis();
        }
        if (vertAxis != null && horzAxis != null)
        {            
            // The plot area node sits four levels above the axis, and its data table (possibly
            // null) affects the label room.
            PlotAreaNode plotArea = (PlotAreaNode) vertAxis.getParent().getParent().getParent().getParent();
            DataTableNode dataTable = plotArea.getAxisGroupNode();
            // Tick labels are laid out again first so the extents read below reflect the current
            // scale.
            vertAxis.getTitleView().updateLayout();
            horzAxis.getTitleView().updateLayout();
            int vertLength = 0;
            double vertSpan = 0, vertMin = 0, horzSpan = 0, horzMin = 0;
            int offset = scaleLength(4.0);
            // The starting length is the current plot-area length along the measured axis, as read
            // by getBarSize.
            int barSize = getBarSize(vertAxis);
            // Label room only counts when the crossing axis is primary and auto-crossing: its
            // label extent plus the font measure plus a scaled 4-unit gap. When the axes are
            // visible, the horizontal pass raises it to the data table legend width if that is
            // larger, and the vertical pass keeps it unchanged.
            if (horzAxis.isPrimary() && horzAxis.getTitleView().isAutoCrossing())
            {
                vertLength = getLabelExtent(horzAxis, isHorizontal);
                vertLength += (measureLabel(horzAxis) + offset);
                if (dataTable != null && plotArea.allAxesVisible())
                {
                    //Identify the longer: either tick-label length on vertical axis, or legend width.
                    vertLength = Math.max(vertLength, (isHorizontal ? dataTable.getLegendNode().getWidth() : vertLength));
                }
            }
            vertSpan = vertAxis.getSpan();
            vertMin = computeBarOffset(vertAxis, horzAxis);
            // The room left after labels is stretched by span/(span - offset) so the part before
            // the crossing can extend past the labels, and it is capped at the full length. For
            // example, length 400, labels 40, span 100 and offset 0 give 360, while offset 20
            // gives 450, which is capped to 400.
            int plotSize = Math.min(barSize, (int) (vertSpan / (vertSpan - vertMin) * (barSize - vertLength)));
            // Only when the cap was reached does the horizontal pass give up the data table legend
            // width, since that room was not taken by labels.
            if (plotSize == barSize)
            {
                if (isHorizontal && dataTable != null && plotArea.allAxesVisible())
                {
                    plotSize -= dataTable.getLegendNode().getWidth();
                }
            }
            
            // compute child bounds if possible and compare to aligned limit.
            int horzLabel = 0;
            // The child's axes are chosen by the same direction rule; they stay null when there is
            // no child, which tells layoutBarSlot to skip the second group.
            AxisView cVertAxis = null;
            AxisView cHorzAxis = null;
            if (childGroup != null)
            {
                if (isHorizontal)
                {
                    cVertAxis = childGroup.getAxisGroup().primaryAxis();
                    cHorzAxis = childGroup.getAxisGroup().secondaryAxis();
                }
                else
                {
                    cVertAxis = childGroup.getAxisGroup().secondaryAxis();
                    cHorzAxis = childGroup.getAxisGroup().primaryAxis();
                }
                if (cVertAxis != null && cHorzAxis != null)
                {
                    cVertAxis.getTitleView().updateLayout();
                    cHorzAxis.getTitleView().updateLayout();
                    if (cHorzAxis.isPrimary() && cHorzAxis.getTitleView().isAutoCrossing())
                    {
                        horzLabel = getLabelExtent(cHorzAxis, isHorizontal);
                        horzLabel += (measureLabel(cHorzAxis) + offset);
                    }
                    horzSpan = cVertAxis.getSpan();
                    horzMin = computeBarOffset(cVertAxis, cHorzAxis);
                    // The length must also fit the child's labels and offset, and both offsets
                    // together. With both spans 100 and both offsets 0, the pair limit is 400 - 40
                    // - 30 = 330 for a length of 400 and labels of 40 and 30.
                    plotSize = Math.min(plotSize,
                            Math.min((int) ((barSize - horzLabel) * (horzSpan / (horzSpan - horzMin))),
                            (int) ((barSize - vertLength - horzLabel)
                                    * (vertSpan * horzSpan / (vertSpan * horzSpan - vertSpan * horzMin - horzSpan * vertMin)))));
                }
            }

            // All measured values are handed over; the data table is reduced to a presence flag.
            layoutBarSlot(isHorizontal, vertAxis, horzAxis, cVertAxis, cHorzAxis,
                    vertLength, horzLabel, vertSpan, horzSpan, vertMin, horzMin, plotSize, dataTable != null);
        }
    }
    
    /**
     * Places the plot area of one or two series groups along one direction.
     */
    private void layoutBarSlot(boolean isHorizontal, AxisView vertAxis, AxisView horzAxis,
            AxisView cVertAxis, AxisView cHorzAxis, int vertLabel, int horzLabel, 
            double vertSpan, double horzSpan, double vertMin, double horzMin, int plotSize, boolean dataTable)
    {
        int vertTop = 0;
        int totalLabel = 0;
        int startLabel = 0;
        int endLabel = 0;
        // The available room is the owning group's full width or height, taken from the measured
        // axis's grandparent.
        int pointer = isHorizontal ? 
                ((ChartGroupView) vertAxis.getParent().getParent()).getWidth() :
                ((ChartGroupView) vertAxis.getParent().getParent()).getHeight();
        // first group.
        if (vertAxis != null && horzAxis != null)
        {
            vertAxis.getTitleView().updateLayout();
            // The leading offset is the label room minus the part of the plot before the crossing,
            // e.g. labels 40, offset 20, span 100 and plot 400 give 40 - 80 = -40.
            vertTop = (int) (vertLabel - vertMin / vertSpan * plotSize);
            // Half of the first and last label offsets are kept as start and end overhang so the
            // end labels are not clipped.
            if (needsLabel(vertAxis))
            {
                startLabel = computeLabelOffset(vertAxis, isHorizontal, true) / 2;
                endLabel = computeLabelOffset(vertAxis, isHorizontal, false) / 2;
            }
            if (horzAxis.isPrimary() && horzAxis.getTitleView().isAutoCrossing())
            {
                // The leading offset is only applied when GeometryUtils.lookup agrees with the
                // direction: true for the horizontal pass and false for the vertical one. Negative
                // offsets are clamped to 0.
                boolean canAlign = ((isHorizontal && GeometryUtils.lookup(horzAxis, vertAxis)) ||
                    (isHorizontal == false && !GeometryUtils.lookup(horzAxis, vertAxis)));
                if (canAlign)
                {
                    totalLabel = Math.max(0, vertTop);
                }
            }
        }
        // second group, if any.
        if (cVertAxis != null && cHorzAxis != null)
        {
            cVertAxis.getTitleView().updateLayout();
            // The child's leading offset uses its own label room and span; each overhang and the
            // final offset take the larger of the two groups.
            vertTop = (int) (horzLabel - horzMin / horzSpan * plotSize);
            if (needsLabel(cVertAxis))
            {
                startLabel = Math.max(startLabel, computeLabelOffset(cVertAxis, isHorizontal, true) / 2);
                endLabel = Math.max(endLabel, computeLabelOffset(cVertAxis, isHorizontal, false) / 2);
            }
            if (cHorzAxis.isPrimary() && cHorzAxis.getTitleView().isAutoCrossing())
            {
                boolean canAlign = ((isHorizontal && GeometryUtils.lookup(cHorzAxis, cVertAxis)) ||
                    (isHorizontal == false && !GeometryUtils.lookup(cHorzAxis, cVertAxis)));
                if (canAlign)
                {
                    totalLabel = Math.max(totalLabel, vertTop);
                }
            }
        }
        // This is the room left after the plot and its leading offset, e.g. 500 - (400 + 40) = 60.
        int plotAfter = pointer - (plotSize + totalLabel);
        // A start overhang smaller than the leading offset already fits inside it, so it is
        // dropped.
        if (startLabel < totalLabel)
        {
            startLabel = 0;
        }
        //align border of axis breadth with plot breadth if no available space. 
        int axisLength = plotSize - ((endLabel < plotAfter || (dataTable && !isHorizontal) ? 0 : endLabel) + startLabel);
        // A primary auto-crossing measured axis pushes the plot at least past its start overhang.
        if (vertAxis != null && vertAxis.isPrimary() && vertAxis.getTitleView().isAutoCrossing())
        {
            totalLabel = Math.max(totalLabel, startLabel);
        }
        // With a data table and no other leading offset, the horizontal pass starts the plot after
        // the table's legend width.
        if (isHorizontal && dataTable && totalLabel == 0)
        {
            PlotAreaNode plotArea = (PlotAreaNode) vertAxis.getParent().getParent().getParent().getParent();
            DataTableNode dataTable2 = plotArea.getAxisGroupNode();
            totalLabel = dataTable2.getLegendNode().getWidth();
        }
        // The same start and length go to the first group's plot area; the child, if any, gets the
        // same values below.
        setBarWidth(vertAxis, totalLabel, axisLength);
        // the second group gets the same bounds.
        if (cVertAxis != null && cHorzAxis != null)
        {
            setBarWidth(cVertAxis, totalLabel, axisLength);
        }
    }

    /**
     * @return <code>true</code> if the format shows any data labels.
     */
    private boolean hasLabels(ChartFormatDoc axisDoc)
    {
        // The check is made on the chart format doc taken from the first series' line format.
        return (axisDoc.hasDataLabels());
    }

    /**
     * @return <code>true</code> if the given <code>ChartGroupNode</code> has multiple series groups.
     */
    private boolean hasMultipleSeries(ChartGroupNode rootGroup)
    {
        // Any count above one counts as multiple, but callers only use groups 0 and 1.
        return (rootGroup.childCount() > 1);
    }
    
    /**
     * @return the axis end value on the given side, or a large sentinel when there is no axis.
     */
    private double getAxisLimit(AxisView axis, boolean isLow)
    {
        double limit = 0.0d;
        if (axis == null)
        {
            // A missing axis yields 9999 for the low side and -9999 for the high side, and this
            // value is fed straight into the projection.
            limit = (isLow ? 9999.0d : -9999.0d);
        }
        else
        {
            // The side is chosen by an XOR: a non-inverted axis with isLow true returns its
            // maximum, and inversion swaps to the minimum.
            boolean isForward = (axis.isInverted() ^ isLow);
            limit = (isForward ? axis.getMaxValue() : axis.getMinValue());
            if (axis.isTextRotated())
            {
                // For a text-rotated axis the stored limit is used as a power of ten, e.g. 2
                // becomes 100.
                limit = Math.pow(10.0d, limit);
            }
        }
        return limit;
    }
    
    /**
     * Updates the axis step from the given length and the tick label width.
     */
    private static void fitMajorUnit(app.chart.view.ChartRenderer renderer, AxisView axis, int axisLength)
    {
        // The condition is the opposite style to setValueStep: here pie-like axes or axes with
        // visible minor ticks are fitted.
        if (axis.isPieLike() || axis.isMinorTickVisible())
        {
            TickLabelsView titleView = axis.getTitleView();
            int tickExtent = titleView.getMaxWidth();
            if (tickExtent > 0)
            {
                // With a primary format, the label slot is rebuilt from renderer.lookupColor
                // results for "0" and for the major unit text. For example, 8 and 24 give round(56
                // / 24) = 2 slots, so 48 units.
                if (axis.hasPrimaryFormat())
                {
                    int zeroSize = renderer.lookupColor(titleView.getFontId(), ("0"));
                    int labelSize = renderer.lookupColor(titleView.getFontId(), String.valueOf(axis.getMajorUnit()));
                    double multiples = Math.round(zeroSize * 7.0 / labelSize);
                    tickExtent = labelSize * (int) multiples;
                }
                // Integer division gives the number of labels that fit, e.g. 300 / 48 = 6; zero is
                // raised to 1 so at least one tick is requested.
                int majorCount = axisLength / tickExtent;
                int balanced = (majorCount == 0 ? 1 : majorCount);
                axis.getFormat().adjustTicks(balanced);
            }
        }
    }
    
    /**
     * Layouts data series, axes and labels.
     * 
     * @param parentView parent series group.
     * @param childView child series group. 
     */
    private void layoutSeriesPair(ChartGroupView parentView, ChartGroupView childView)
    {
        // The whole pair layout is delegated; childView may be null to lay out a single group.
        layoutLabelPair(parentView, childView);
    }

    /**
     * @param axis <code>AxisView</code> target.
     * @return boolean flag indicating to add label extent.
     */
    private boolean needsLabel(AxisView axis)
    {
        // Labels count at a primary, auto-crossing axis that is not in reversed order, or whenever
        // the base class reports the first-series flag for the chart view.
        return ((axis.isPrimary() && axis.getTitleView().isAutoCrossing() && !axis.isReversedOrder()) 
               || hasFirstSeriesFlag(axis.getRoot().getChartView()));
    }
    
    /**
     * Returns the group's isHighLow flag. arrangeBarSeries uses it to decide whether a non-bar
     * group is laid out, and layoutCategoryPoints uses it to decide whether such a group's axes
     * are placed.
     */
    private boolean isSeriesVisible(ChartGroupView groupView)
    {
        boolean isVisible = groupView.isHighLow();
        return isVisible;
    }
    
    /**
     * Gets the given <code>AxisView</code>'s plotting size.
     * 
     * @param axis
     * @return int
     */
    private int getBarSize(AxisView axis)
    {
        // A null axis gives 0. Otherwise the reading uses the same placement test as setBarWidth,
        // so a read-then-write pair always works on one dimension.
        int plotSize = 0;
        if (axis != null)
        {
            ChartGroupView groupView = (ChartGroupView) axis.getParent().getParent();
            FrameNode dataNode = groupView.getLegendView();
            if (axis.mapPlacement() == 0)
            {
                plotSize = dataNode.getWidth();
            }
            else
            {
                plotSize = dataNode.getHeight();
            }
        }
        return plotSize;
    }

    /**
     * @return the given <code>ChartGroupView</code>'s bars flag.
     */
    private boolean isBarType(ChartGroupView chartView)
    {
        boolean isBarType = false;
        // Only the chart style of the group's first series is inspected, so every group passed in
        // must have at least one series. Styles 0 to 3, 5 to 7 and 11 count as bar type.
        switch (chartView.getSeries(0).getChartStyle())
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 11:
                isBarType = true;
                break;
            default:
                break;
        }
        return isBarType;
    }
    
    /**
     * Layouts data series, axes and labels.
     * 
     * @param parentView parent series group.
     * @param childView child series group. 
     */
    private void layoutLabelPair(ChartGroupView parentView, ChartGroupView childView)
    {
        // Label settings come from the first series' line format of each group, cast to
        // ChartFormatDoc.
        ChartFormatDoc parentFmt = (ChartFormatDoc) parentView.getSeries(0).getLineFormat();
        ChartFormatDoc childFmt = null;
        if (childView != null)
        {
            childFmt = (ChartFormatDoc) childView.getSeries(0).getLineFormat();
        }
        FrameNode dataNode = parentView.getLegendView();
        int width = dataNode.getWidth();
        int height = dataNode.getHeight();
        // Each label box is padded by a scaled 3 units on both sides.
        int pad = scaleLength(3.0);
        int labelWidth = 0, labelHeight = 0;
        AxisView horzAxis0 = parentView.getAxisView((byte) 0);
        AxisView vertAxis0 = parentView.getAxisView((byte) 1);
        // Tick labels of the parent's axis 0 are laid out again before any size is read.
        horzAxis0.getTitleView().updateLayout();
        // second group's axes, only when it shows labels.
        AxisView vertAxis1 = null;
        AxisView horzAxis1 = null;
        // A child group without data labels is neither measured nor resized, so it keeps its
        // previous plot area.
        if (childView != null && hasLabels(childFmt))
        {
            horzAxis1 = childView.getAxisView((byte) 0);
            vertAxis1 = childView.getAxisView((byte) 1);
            horzAxis1.getTitleView().updateLayout();
        }
        // label room of the first group.
        if (hasLabels(parentFmt))
        {
            LabelSeries seriesLabels = parentView.getSeries(0).getSecondaryFormatNode();
            labelLayout.layoutLabels(seriesLabels);
            // Label room is the largest label plus padding on both sides; with a child, the larger
            // of the two groups wins in each direction.
            labelWidth = seriesLabels.getMaxLabelWidth() + 2 * pad;
            labelHeight = seriesLabels.getMaxLabelHeight() + 2 * pad;
        }
        // label room of the second group.
        if (childView != null && hasLabels(childFmt))
        {
            LabelSeries seriesLabels = childView.getSeries(0).getSecondaryFormatNode();
            labelLayout.layoutLabels(seriesLabels);
            labelWidth = Math.max(seriesLabels.getMaxLabelWidth() + 2 * pad, labelWidth);
            labelHeight = Math.max(seriesLabels.getMaxLabelHeight() + 2 * pad, labelHeight);
        }
        // square plot centered in the remaining room.
        int size = Math.min(width - 2 * labelWidth, height - 2 * labelHeight);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        // The vertical axis takes the y start and the horizontal axis the x start; setBarWidth
        // floors the size at 5 if labels leave no room.
        setBarWidth(vertAxis0, y, size);
        setBarWidth(horzAxis0, x, size);
        if (childView != null && hasLabels(childFmt))
        {
            setBarWidth(vertAxis1, y, size);
            setBarWidth(horzAxis1, x, size);
        }
    }
    
    /**
     * @return the value at which the given axis is crossed.
     */
    private double getPlotValue(final AxisView axisView)
    {
        // Value for an axis that is its own resolved root: its cross-at value, raised to a power
        // of ten when text-rotated.
        AxisView rootAxis = AxisView.resolveAxisView(axisView);
        double value = 0.0;
        if (axisView == rootAxis)
        {
            value = axisView.getCrossAt();
            if (axisView.isTextRotated())
            {
                value = Math.pow(10.0d, value);
            }
        }
        else
        {
            // Otherwise the value follows the root axis. Auto-scale gives its maximum, and
            // between-ticks gives its minimum but never below 0. In other cases the crossing value
            // stored in its AxisDoc is used, with the primary format, the secondary-shown flag and
            // the category range checked in that order.
            if (axisView.isAutoScale())
            {
                value = rootAxis.getMaxValue();
            }
            else if (axisView.isBetweenTicks())
            {
                value = Math.max(rootAxis.getMinValue(), 0.0d);
            }
            else
            {
                AxisDoc axisDoc = (AxisDoc) rootAxis.getLineFormat();
                if (rootAxis.hasPrimaryFormat())
                {
                    value = axisDoc.valueRange.crossesAt;
                }
                else if (rootAxis.isSecondaryShown())
                {
                    value = axisDoc.axcExt.crossDate;
                }
                else
                {
                    value = axisDoc.catSerRange.crossesAt;
                }
            }
            // The power-of-ten conversion depends on the root axis here, not on the axis passed
            // in.
            if (rootAxis.isTextRotated())
            {
                value = Math.pow(10.0d, value);
            }
        }
        return value;
    }

    /**
     * Positions each group's series list at its axis group origin (or at its plot area when the
     * group has no axes) and calls refreshAll on every series group node. It runs during layout,
     * while refreshSeriesPoints does the same with refreshChildren during refresh.
     */
    private void updateSeriesWidths(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            SeriesOrderGroup seriesGroup = childView.getSeriesList();
            ChartNode parentNode = (childView.getAxisGroup().childCount() == 0 ?
                    (ChartNode) childView.getLegendView() : (ChartNode) childView.getAxisGroup());
            seriesGroup.setPosition(parentNode.getX(), parentNode.getY());
            for (int j = 0; j < seriesGroup.childCount(); j++)
            {
                ((SeriesGroupNode) seriesGroup.getChild(j)).refreshAll();
            }
        }
    }

    /**
     * Layouts series by the given size of the root node.
     * 
     * @param chartView
     */
    private void resizeSeries(ChartView chartView)
    {
        // Every layout pass starts from the chart view's full size, so earlier shrinking by
        // arrangement does not accumulate.
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        int width = chartView.getChartView().getWidth();
        int height = chartView.getChartView().getHeight();
        // With a data table and no value axis doc, the data table height is taken off the group
        // height.
        if (chartView.getChartView().hasAxisGroup() && hasValueAxisDoc(chartView) == false)
        {
            DataTableNode dataTable = chartView.getChartView().getAxisGroupNode();
            height -= dataTable.getHeight();
        }
        rootGroup.setSize(width, height);
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            FrameNode dataNode = childView.getLegendView();
            // Each group and its plot area are reset to the root group's full size at origin 0,0,
            // which the arrangement steps then shrink.
            childView.setBounds(0, 0, rootGroup.getWidth(), rootGroup.getHeight());
            dataNode.setBounds(0, 0, rootGroup.getWidth(), rootGroup.getHeight());
        }
    }

    /**
     * Sizes the groups, resets the axes, arranges the plot areas and lays out series and labels.
     */
    public void layout(ChartView chartView)
    {
        // Order matters: the bounds are reset before they are shrunk, and the axis formats are
        // scaled before arrangeSeries measures tick labels and spans. Series and labels come last
        // so they use the final plot areas.
        resizeSeries(chartView);
        resetPoints(chartView);
        arrangeSeries(chartView);
        updateSeriesWidths(chartView);
        labelLayout.layoutAll(chartView);
    }

    /**
     * Lays out the axes, the series and the labels once the plot areas are known.
     */
    public void refresh(ChartView chartView)
    {
        // The axes are placed first, because the series and label frames are positioned against
        // the axis group origin and the refreshed axes.
        prepareSeries(chartView);
        refreshSeriesPoints(chartView);
        refreshSeriesFrames(chartView);
        labelLayout.layoutAllLines(chartView);
    }
    
    /**
     * Arrange the axes by the given format.
     * @param chartView
     */
    protected void arrangeSeries(ChartView chartView)
    {
        // Charts with an unfixed axis doc only get their first group's tick labels refreshed here,
        // since their plot comes from the projection in prepareSeries.
        if (hasUnfixedAxisDoc(chartView))
        {    
            hideAxisLabels(chartView);
        }
        else
        {
            arrangeBarSeries(chartView);
            // Group alignment runs after the arrangement so the two groups are merged from their
            // already-shrunk areas.
            alignBounds(chartView);
        }
    }

    /**
     * Lays out the axes either through the projection or as flat lines.
     */
    protected void prepareSeries(ChartView chartView)
    {
        // The same test as in arrangeSeries picks the path, so a chart laid out one way is always
        // refreshed the same way.
        if (hasUnfixedAxisDoc(chartView))
        {    
            // The projector of group 0 is laid out before any axis line is projected through it.
            applyAxisFormat(chartView);
            layoutLinePoints(chartView);
        }
        else
        {
            layoutCategoryPoints(chartView);
        }
    }
    
    /**
     * Lays out axes' all line points.
     * 
     * @param chartView root node context.
     */
    protected void layoutLinePoints(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            // Runs for every group, but only groups that have both a primary and a secondary axis
            // are drawn; the depth axis is optional.
            FrameNode dataNode = childView.getLegendView();
            ChartTransform chartTransform = childView.getTransform();
            AxisGroup parentAxes = childView.getAxisGroup();
            AxisView xyAxis = parentAxes.primaryAxis();
            AxisView yxAxis = parentAxes.secondaryAxis();
            AxisView zxAxis = parentAxes.axisAt((byte) 2);
            if (xyAxis != null && yxAxis != null)
            {
                // Cross values of text-rotated axes are raised to a power of ten before use as
                // plot coordinates.
                double xyCrossAt = xyAxis.getCrossAt();
                double yxCrossAt = yxAxis.getCrossAt();
                if (xyAxis.isTextRotated())
                {
                    xyCrossAt = Math.pow(10.0d, xyAxis.getCrossAt());
                }
                if (yxAxis.isTextRotated())
                {
                    yxCrossAt = Math.pow(10.0d, yxAxis.getCrossAt());
                }
                // layout primary line.
                parentAxes.setPosition(dataNode.getX(), dataNode.getY());
                // The projector's face visibility flags choose which end of the primary and depth
                // axes each end of the primary line sits on; a missing depth axis gives the ±9999
                // values from getAxisLimit.
                boolean[][] vertFlags = chartTransform.getProjector().getFaceVisibility();
                double xLevel = getAxisLimit(xyAxis, vertFlags[0][0]);
                double zLevel = getAxisLimit(zxAxis, vertFlags[1][0]);
                Point2D vertLow;
                // Axis id 0 places the primary value in the first coordinate with the secondary
                // cross value last; any other id puts the secondary minimum first and the primary
                // value last.
                if (xyAxis.getAxisId() == 0)
                {
                    vertLow = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(xLevel, zLevel, yxCrossAt, false, false));
                }
                else
                {
                    vertLow = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(yxAxis.getMinValue(), zLevel, xLevel, false, false));
                }
                xLevel = getAxisLimit(xyAxis, vertFlags[0][1]);
                zLevel = getAxisLimit(zxAxis, vertFlags[1][0]);
                Point2D vertHigh;
                if (xyAxis.getAxisId() == 0)
                {
                    vertHigh = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(xLevel, zLevel, yxCrossAt, false, false));
                }
                else
                {
                    vertHigh = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(yxAxis.getMinValue(), zLevel, xLevel, false, false));
                }
                // The primary axis line joins the two projected screen points.
                xyAxis.getLineView().setLine(vertLow.getX(), vertLow.getY(), vertHigh.getX(), vertHigh.getY());
                // layout secondary line.
                boolean[] horzFlags = chartTransform.getProjector().getEdgeVisibility();
                // Edge visibility flags fix the primary and depth levels, and the secondary line
                // runs from its minimum to its maximum, raised to a power of ten for a
                // text-rotated secondary axis with id 0.
                xLevel = getAxisLimit(xyAxis, horzFlags[0]);
                zLevel = getAxisLimit(zxAxis, horzFlags[1]);
                Point2D horzLow;
                if (xyAxis.getAxisId() == 0)
                {
                    horzLow = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(xLevel, zLevel, (yxAxis.isTextRotated() ? Math.pow(10.0d, yxAxis.getMinValue()) : yxAxis.getMinValue()), false, false));
                }
                else
                {
                    horzLow = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(yxAxis.getMinValue(), zLevel, xyCrossAt, false, false));
                }
                Point2D horzHigh;
                if (xyAxis.getAxisId() == 0)
                {
                    horzHigh = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(xLevel, zLevel, (yxAxis.isTextRotated() ? Math.pow(10.0d, yxAxis.getMaxValue()) : yxAxis.getMaxValue()), false, false));
                }
                else
                {
                    horzHigh = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(yxAxis.getMaxValue(), zLevel, xyCrossAt, false, false));
                }
                yxAxis.getLineView().setLine(horzLow.getX(), horzLow.getY(), horzHigh.getX(), horzHigh.getY());
                // layout depth axis line.
                if (zxAxis != null)
                {
                    // The depth line uses the depth visibility flags for both ends and sits at the
                    // secondary axis's cross value.
                    boolean[][] sideFlags = chartTransform.getProjector().getDepthVisibility();
                    xLevel = getAxisLimit(xyAxis, sideFlags[0][0]);
                    zLevel = getAxisLimit(zxAxis, sideFlags[1][0]);
                    Point2D zxLow = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(xLevel, zLevel, yxCrossAt, false, false));
                    xLevel = getAxisLimit(xyAxis, sideFlags[0][1]);
                    zLevel = getAxisLimit(zxAxis, sideFlags[1][1]);
                    Point2D zxHigh = chartTransform.toScreen((Vector3) chartTransform.toPlotPoint(xLevel, zLevel, yxCrossAt, false, false));
                    zxAxis.getLineView().setLine(zxLow.getX(), zxLow.getY(), zxHigh.getX(), zxHigh.getY());
                }
                // The tick steps are fitted to the projected line lengths, so they must come after
                // the lines are set. The secondary axis uses the text-measure rule, and the
                // primary and depth axes use the label-width rule.
                applyTickSpacing(yxAxis, false, yxAxis.getLineView().getLength());
                applyTickSpacing(xyAxis, true, xyAxis.getLineView().getLength());
                if (zxAxis != null)
                {
                    applyTickSpacing(zxAxis, true, zxAxis.getLineView().getLength());
                }
                // update axis layouts.
                xyAxis.getTitleView().setIndex(measureLabel(xyAxis));
                // The tick label index is set to the font measure before the labels are rebuilt,
                // and gridlines and label shapes follow once labels and steps are final.
                yxAxis.getTitleView().setIndex(measureLabel(yxAxis));
                xyAxis.getTitleView().updateLabels();
                yxAxis.getTitleView().updateLabels();
                xyAxis.getMajorView().updateLayout();
                xyAxis.getMinorView().updateLayout();
                yxAxis.getMajorView().updateLayout();
                yxAxis.getMinorView().updateLayout();
                if (yxAxis.getLabelView() != null)
                {
                    yxAxis.getLabelView().updateShape();
                }
                if (xyAxis.getLabelView() != null)
                {
                    xyAxis.getLabelView().updateShape();
                }
                if (zxAxis != null)
                {
                    zxAxis.getTitleView().setIndex(measureLabel(zxAxis));
                    zxAxis.getTitleView().updateLabels();
                    zxAxis.getMajorView().updateLayout();
                    zxAxis.getMinorView().updateLayout();
                    if (zxAxis.getLabelView() != null)
                    {
                        zxAxis.getLabelView().updateShape();
                    }
                }
            }
        }
    }

    /**
     * Lays out the axes of charts drawn without projection.
     * 
     * @param chartView root node context of data series.
     */
    protected void layoutCategoryPoints(ChartView chartView)
    {
        ChartGroupNode rootGroup = chartView.getChartView().getAxisListNode();
        int size = rootGroup.childCount();
        for (int i = 0; i < size; i++)
        {
            ChartGroupView childView = (ChartGroupView) rootGroup.getChild(i);
            FrameNode dataNode = childView.getLegendView();
            ChartTransform chartTransform = childView.getTransform();
            AxisGroup parentAxes = childView.getAxisGroup();
            AxisView xyAxis = parentAxes.primaryAxis();
            AxisView yxAxis = parentAxes.secondaryAxis();
            if (xyAxis != null && yxAxis != null)
            {
                if (isBarType(childView))
                {
                    // Bar groups position their axes at the crossing values: yxPoint2D, from the
                    // primary axis value, fixes the secondary axis's x, and xyPoint2D, from the
                    // secondary axis value, fixes the primary axis's y.
                    double xValue = getPlotValue(xyAxis);
                    double yValue = getPlotValue(yxAxis);
                    PlotPoint xyPoint = chartTransform.toPlotPoint(xyAxis, xValue);
                    PlotPoint yxPoint = chartTransform.toPlotPoint(yxAxis, yValue);
                    Point2D yxPoint2D = chartTransform.toScreen(xyPoint);
                    Point2D xyPoint2D = chartTransform.toScreen(yxPoint);
                    // Each axis becomes a 1-unit-thick strip spanning the plot area's width or
                    // height.
                    xyAxis.setBounds(0, (int) xyPoint2D.getY(), dataNode.getWidth(), 1);
                    yxAxis.setBounds((int) yxPoint2D.getX(), 0, 1, dataNode.getHeight());
                }
                else
                {
                    if (isSeriesVisible(childView))
                    {
                        // A visible non-bar group collapses the primary axis and puts the
                        // secondary one at the horizontal middle, over the top half of the plot
                        // area. A hidden one keeps the axis bounds it had.
                        xyAxis.setBounds(0, 0, 0, 0);
                        yxAxis.setBounds((int) (dataNode.getWidth() / 2d), 0, 1, (int) (dataNode.getHeight() / 2d));
                    }
                }
                // The axis group moves to the plot area origin, so the axis bounds above act as
                // offsets within it.
                parentAxes.setPosition(dataNode.getX(), dataNode.getY());
                // Lines are drawn in axis-local space: the primary from left to right at y 0, and
                // the secondary from bottom to top.
                xyAxis.getLineView().setLine(0.0d, 0.0d, xyAxis.getWidth(), 0.0d);
                yxAxis.getLineView().setLine(0.0d, yxAxis.getHeight(), 0.0d, 0.0d);
                xyAxis.getTitleView().setIndex(measureLabel(xyAxis));
                yxAxis.getTitleView().setIndex(measureLabel(yxAxis));
                // Tick steps use the axis lengths just set; the labels and gridlines are rebuilt
                // afterwards so they follow the new steps.
                applyTickSpacing(xyAxis, true, xyAxis.getLength());
                applyTickSpacing(yxAxis, false, yxAxis.getLength());
                xyAxis.getTitleView().updateLabels();
                yxAxis.getTitleView().updateLabels();
                xyAxis.getMajorView().updateLayout();
                xyAxis.getMinorView().updateLayout();
                yxAxis.getMajorView().updateLayout();
                yxAxis.getMinorView().updateLayout();
            }
        }
    }
    
    /**
     * Delegates to the label placer's resolveOverlaps for the whole chart; neither layout nor
     * refresh calls it.
     */
    public void layoutLabels(ChartView chartView)
    {
        labelLayout.resolveOverlaps(chartView);
    }
}
