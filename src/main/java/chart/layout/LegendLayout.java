package chart.layout;

import com.tf.cvchart.doc.LegendDoc;
import com.tf.spreadsheet.doc.util.TwipsConverter;

import java.awt.Rectangle;

import tfm.chartview.AxisView;
import tfm.chartview.ChartView;
import tfm.chartview.DataTableNode;
import tfm.chartview.FrameNode;
import tfm.chartview.LegendNode;
import tfm.chartview.LegendTextNode;
import tfm.chartview.SeriesListNode;
import tfm.chartview.SeriesStyleNode;

/**
 * The LegendLayout class is responsible for laying out the chart's legend.
 */
public class LegendLayout extends AxisLayoutBase {

    /**
     * Constructs a new LegendLayout given a controller.
     *
     * @param controller
     *            the controller providing low-level layout fns
     */
    public LegendLayout(ChartScaleController controller) {
        super(controller);
    }

    /**
     * Returns the width of a series entry from its font size.
     *
     * @param renderer
     *            a renderer with font info
     * @param fontId
     *            the text style id
     *
     * @return the slot width
     */
    protected static int calcSlotWidth(app.chart.view.ChartRenderer renderer, short fontId) {
        // The slot is 0.63 of the font's size in pixels at the renderer's scale, rounded. For
        // example, 15 pixels gives 9.45, which rounds to 9.
        return Math.round(0.63f * renderer.getFont(fontId).getSize(renderer.getOpacity()));
    }

    /**
     * Returns the maximum dimension found from a collection of entries. The dimension returned can be
     * the maximum width or height.
     * 
     * @param seriesNodes
     *            The seriesNode this function is called on.
     * 
     * @param resultIsWidth
     *            Specified whether the result is the width or the height.
     * 
     * @return the maximum width or height
     * 
     */
    protected static int maxEntrySize(SeriesListNode seriesNodes, boolean resultIsWidth) {
        // Every child must be a LegendTextNode, or the cast throws. An empty list returns 0.
        int count = seriesNodes.childCount();
        int maxSize = 0;

        for (int i = 0; i < count; i++) {
            int currentSize;
            if (resultIsWidth) {
                currentSize = (((LegendTextNode) seriesNodes.getChild(i))).getWidth();
            } else {
                currentSize = (((LegendTextNode) seriesNodes.getChild(i))).getHeight();
            }
            if (currentSize > maxSize) {
                maxSize = currentSize;
            }
        }

        return maxSize;
    }

    /**
     * Returns Rectangle encompassing collection of Entries based on pre-determined size and number of Entries
     * 
     * @param seriesNodes
     *            SeriesListNode
     * 
     * @param bounds
     *            Rectangle, bounding constraints
     * 
     * @param isHorizontal
     *            the direction the series is to be oriented
     * 
     * @return bounding Rectangle
     */
    private Rectangle fitEntries(SeriesListNode seriesNodes, Rectangle bounds, boolean isHorizontal) {
        int num = seriesNodes.childCount();
        Rectangle rect = new Rectangle();

        // An empty list yields a zero rectangle.
        if (num == 0) {
            return rect;
        }

        int www = 0;
        int hhh = 0;
        int maxW = 0;
        int maxH = 0;
        int maxWL = 0;
        int maxHT = 0;
        if (isHorizontal) {
            // The cross size starts from the first entry, and each closed row or column adds its
            // largest entry on top of it.
            hhh = (((LegendTextNode) seriesNodes.getChild(0))).getHeight();
        } else {
            www = (((LegendTextNode) seriesNodes.getChild(0))).getWidth();
        }

        for (int ii = 0; ii < num; ii++) {
            LegendTextNode seriesNode = (LegendTextNode) seriesNodes.getChild(ii);
            if (isHorizontal) {
                if (maxH < seriesNode.getHeight()) {
                    maxH = seriesNode.getHeight();
                }

                // Widths accumulate into a row until the running width reaches bounds.width. The
                // entry that finds the row full closes it: the widest row is kept in www, and the
                // row's tallest height is added to hhh. Vertical mode swaps the roles.
                if (maxWL < bounds.width) {
                    maxWL += seriesNode.getWidth();
                } else {
                    if (www < maxWL) {
                        www = maxWL;
                    }
                    maxWL = 0;
                    hhh += maxH;
                    maxH = 0;
                }
            } else {
                if (maxW < seriesNode.getWidth()) {
                    maxW = seriesNode.getWidth();
                }

                if (maxHT < bounds.height) {
                    maxHT += seriesNode.getHeight();
                } else {
                    if (hhh < maxHT) {
                        hhh = maxHT;
                    }
                    maxHT = 0;
                    www += maxW;
                    maxW = 0;
                }
            }
        }

        // Close the last open row or column, which is never ended inside the loop.
        if (isHorizontal) {
            if (www < maxWL) {
                www = maxWL;
            }
            hhh += maxH;
        } else {
            if (hhh < maxHT) {
                hhh = maxHT;
            }
            www += maxW;
        }

        rect.width = www;
        rect.height = hhh;

        // The result is clamped to the bounds, so entries may run past it. For example, rows 700
        // wide within bounds 500 give a width of 500.
        if (bounds.height < rect.height) {
            rect.height = bounds.height;
        }
        if (bounds.width < rect.width) {
            rect.width = bounds.width;
        }

        return rect;
    }
    
    /**
     * Returns whether entries should be wrapped or not.
     * <p>
     * Entries are wrapped for legends at positions 0, 2 and (when not reversed) 7 that are not inside a
     * data table, unless a position 7 legend is narrower than twice its widest entry.
     * 
     * @param legend
     *            LegendNode, legend
     * 
     * @return boolean
     */
    protected static boolean shouldWrapEntries(LegendNode legend) {
        boolean isHorizontal = false;
        byte position = legend.getPosition();

        // Legends inside a DataTableNode are never wrapped.
        if (!(legend.getParent() instanceof DataTableNode)) {
            isHorizontal = (position == 0) || (position == 2)
                    || ((position == 7) && !legend.isReversed());

            if (position == 7) {
                // an overlay legend placement
                int width = TwipsConverter.twipsToDeviceUnits(TwipsConverter
                        .pointsToTwentieths(((LegendDoc) legend.getLineFormat()).legendRec.dx));
                // 2 is the min value that makes legend width suitable
                int maxEntrySize = 2 * LegendLayout.maxEntrySize(legend.getSeriesNode(), true);

                // This check can only clear wrapping; a reversed position 7 legend is already
                // unwrapped.
                if (width < maxEntrySize) {
                    // overflow, so the entries are not wrapped
                    isHorizontal = false;
                }
            }
        }

        return isHorizontal;
    }

    private int oneThirdExtent(LegendNode legend) {
        // Integer division: an extent of 9 gives 3 here and 4 in halfExtent.
        return (maxEntryExtent(legend) / 3) ;
    }

    private int halfExtent(LegendNode legend) {
        return (maxEntryExtent(legend) / 2);
    }

    private void drawLegend(ChartView view) {
        AxisView xAxis = view.getChartView().getAxisList(0).getAxisView((byte) 1);
        xAxis.initFormat();
        // The format of axis 1 in group 0 is initialised and prepared before tick spacing is
        // applied to it.
        xAxis.getFormat().scale();

        int axisScalePix = computeBubbleSize(view);

        SeriesLayout.applyTickSpacing(xAxis, false, axisScalePix);

        SeriesListNode seriesNode = view.getLegendView().getSeriesNode();

        seriesNode.layoutLabels();
    }

    protected Rectangle measureEntry(ChartView view, LegendTextNode entryNode) {
        short fontId = entryNode.computeFontSize();
        Rectangle rect = measureLabel(entryNode, fontId, entryNode.getText());
        LegendNode legend = (LegendNode) entryNode.getParent().getParent();
        // entryBoundsOf consults shouldWrapEntries, which reads the widths the entries currently
        // hold, so inside positionEntries earlier entries carry new widths and later ones their
        // previous widths.
        Rectangle bounds = ElementBounds.entryBoundsOf(view, legend);

        fitRectangle(rect, bounds);
        // The 2 units are added after fitRectangle, so the returned width can exceed the bounds by
        // 2.
        rect.width += 2;
      
        return rect;
    }

    /**
     * Laying out and updating the legend
     * 
     * @param legend
     *            LegendNode
     * @param horizontal
     *            whether the half-height bounds of the chart are used instead of the entry bounds.
     */
    protected void layoutLegend(LegendNode legend, boolean horizontal) {

        // Size and sort the legend entries.
        positionEntries(legend, horizontal);

        SeriesListNode seriesNode = legend.getSeriesNode();
        Rectangle rect = new Rectangle();
        // The bounds are fetched only after positionEntries because ElementBounds hands out shared
        // rectangles, and the measureEntry calls inside positionEntries overwrite the entry
        // bounds.
        Rectangle bounds = (horizontal) ? ElementBounds.halfHeightBounds((ChartView)legend.getParent().getParent()
                .getParent()) : ElementBounds.entryBoundsOf((ChartView)legend.getParent(), legend);

        // Wrapped legends first try a single row; fitEntries splits them only when the total width
        // is too large. For example, 120+150+90 = 360 against 300. A vertical legend is as wide as
        // its widest entry, with the height capped by the bounds.
        if (shouldWrapEntries(legend)) {  // horizontal
            rect.width = totalSize(seriesNode, true);
            rect.height = maxEntrySize(seriesNode, false);

            if (bounds.width < rect.width) {
                rect = fitEntries(seriesNode, bounds, true);
            }
        } else { // vertical
            rect.width = maxEntrySize(seriesNode, true);
            rect.height = Math.min(bounds.height, totalSize(seriesNode, false));
        }

        legend.setRectangle(rect);
    }

    /**
     * Returns the total dimension of the series entries. The dimension required can be the width or the height 
     * of a series entry.
     * 
     * @param seriesNodes
     *            SeriesListNode
     * 
     * @param resultIsWidth
     *            Specified whether the result is the width or the height.
     * 
     * @return total dimension of entries
     */
    protected int totalSize(SeriesListNode seriesNodes, boolean resultIsWidth) {
        int count = seriesNodes.childCount();
        int size = 0;

        for (int i = 0; i < count; i++) {
            LegendTextNode textNode = (LegendTextNode) seriesNodes.getChild(i);
            size += (resultIsWidth) ? textNode.getWidth() : textNode.getHeight();
        }

        return size;
    }

    /**
     * Sets size of series entries; size being the maximum size.
     * 
     * @param legend
     *            LegendNode
     */
    protected void sizeEntries(LegendNode legend) {
        // Every mark gets the same square of the largest slot, doubled in width when allowsInline
        // is false. For example, base 9 gives 9x9 or 18x9.
        int seriesSizeBase = maxEntryExtent(legend);
        Rectangle rect = new Rectangle(seriesSizeBase, seriesSizeBase);
        
        if (!allowsInline(legend)) {
            rect.width = 2 * seriesSizeBase;
        }

        SeriesListNode seriesNode = legend.getSeriesNode();

        int count = seriesNode.childCount();
        for (int i = 0; i < count; i++) {
            LegendTextNode entry = (LegendTextNode) seriesNode.getChild(i);
            SeriesStyleNode series = entry.getChild();
            if ( series != null ) {
                series.setRectangle(rect);
            }
        }
    }

    /**
     * Sizes the entries and sets the rectangle and text bounds of each entry. The entry rectangle
     * also contains the space for the preceding series mark when there is one.
     * 
     * @param legend the series list
     * @param horizontal true if series is horizontal.
     */
    protected void positionEntries(LegendNode legend, boolean horizontal) { // Note: horizontal argument is useless
        // sizeEntries must run first: the entry width below reads series.getWidth(), which is the
        // mark size sizeEntries sets.
        sizeEntries(legend);

        SeriesListNode seriesNode = legend.getSeriesNode();
        int offsetX = halfExtent(legend);
        int offsetY = oneThirdExtent(legend);
        int count = seriesNode.childCount();
        Rectangle last = new Rectangle();
        ChartView chartView = legend.getRoot().getChartView(); 

        for (int i = 0; i < count; i++) {
            LegendTextNode entry = (LegendTextNode) seriesNode.getChild(i);
            SeriesStyleNode series = entry.getChild();
            Rectangle textSize = measureEntry(chartView, entry);

            last.setBounds(textSize);
            int width = last.width; // record the old width because we have to add it later in the text rectangle's width.
            int seriesWidth = (series == null) ? (2 * offsetX) : (3 * offsetX);

            // With a mark, an entry is the text plus three half-slots plus the mark; without one
            // it is the text plus two half-slots. For example, text 60x12, extent 9 (half 4, third
            // 3) and an 18-wide mark give 60+12+18 = 90 by 15; without the mark, 68 by 15.
            last.width = width + seriesWidth + ((series == null) ? 0 : series.getWidth());
            last.height += offsetY;

            entry.setRectangle(last);
            entry.setTextBounds(textSize);
        }
    }

    /**
     * Returns whether Legened's allow inline or not.
     * 
     * @param legend
     *            LegendNode.
     * 
     * @return boolean
     */
    protected boolean allowsInline(LegendNode legend) {
        SeriesListNode seriesNode = legend.getSeriesNode();
        int count = seriesNode.childCount();

        for (int i = 0; i < count; i++) {
            SeriesStyleNode series = ((LegendTextNode) seriesNode.getChild(i)).getChild();
            // Any series resolving to kind 1 or 3 disables inline marks; entries without a series
            // are ignored, and an empty list returns true.
            if (series != null && (series.getResolvedKind() == 1 ||
                                   series.getResolvedKind() == 3)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the largest width given by the font size in all LegendTextNode
     * 
     * @param legend
     *            LegendNode
     * @return maximum width between all LegendTextNode sizes
     */
    protected int maxEntryExtent(LegendNode legend) {
        SeriesListNode seriesNode = legend.getSeriesNode();
        int count = seriesNode.childCount();
        app.chart.view.ChartRenderer renderer = legend.getRoot().getRenderer();
        int seriesWidth = 0;
        for (int i = 0; i < count; i++) {
            LegendTextNode legendTextNode = (LegendTextNode) seriesNode.getChild(i);
            short fontSize = legendTextNode.computeFontSize();
            int maxWidth = calcSlotWidth(renderer, fontSize);

            if (seriesWidth < maxWidth) {
                seriesWidth = maxWidth;
            }
        }

        return seriesWidth;
    }

    /**
     * Goes through all series entries setting the position in the parent series
     * 
     * @param legend
     *            LegendNode
     */
    protected void arrangeEntries(LegendNode legend) {
        SeriesListNode seriesNode = legend.getSeriesNode();
        int count = seriesNode.childCount();
        int x = 0;
        int y = 0;
        int offset = halfExtent(legend);
        int maxHeight = 0;
        int maxWidth = 0;
        boolean dualColumn = shouldWrapEntries(legend);
        for (int i = 0; i < count; i++) {
            LegendTextNode entry = (LegendTextNode) seriesNode.getChild(i);
            SeriesStyleNode series = entry.getChild();
            Rectangle textRect = entry.getTextBounds();

            entry.setPosition(x, y);

            if (series != null) {
                // The mark is positioned inside its entry, one half-slot from the left and
                // vertically centred. The text bounds below use legend coordinates through x and
                // y.
                series.setPosition(offset, (entry.getHeight() - series.getHeight()) / 2);
            }

            textRect.setLocation(x + offset + ((series == null) ? 0 : (offset + series.getWidth())), y + (entry.getHeight() - textRect.height) / 2);

            maxWidth = (maxWidth < entry.getWidth()) ? entry.getWidth() : maxWidth;

            if (maxHeight < entry.getHeight()) {
                maxHeight = entry.getHeight();
            } 

            // When wrapping, x advances by the entry width, and a new row starts only if the next
            // entry would pass the legend width. For example, legend 200 and entries of 90 put two
            // per row (90+90 = 180), and the third starts a row at y plus the row's tallest
            // height.
            if (dualColumn && i < (count - 1)) { // if has next entry
                LegendTextNode seriesNext = (LegendTextNode) seriesNode.getChild(i + 1);

                x += entry.getWidth();

                if ((x + seriesNext.getWidth()) > legend.getWidth()) {
                    y += maxHeight;
                    x = 0;
                    maxHeight = 0;
                }
            } else {
                y += entry.getHeight();
            }
        }
    }

    /**
     * Layout the legend
     * 
     * @param view
     *            ChartView
     */
    public void layoutOf(ChartView view) {
        if (view.getLegendView() != null) {
            if (hasFirstSeriesFlag(view)) {
                drawLegend(view);
            }

            // Empty legends are not laid out, so their rectangle is left unchanged here.
            if (view.getLegendView().getSeriesNode().childCount() > 0) {
                layoutLegend(view.getLegendView(), false);
            }
        }
    }

    /**
     * Refresh legend's view
     *
     * @param view
     *            ChartView
     */
    public void refresh(ChartView view) {
        placeLegend(view);
    }

    /**
     * Places the legend on the chart
     * 
     * @param view
     *            ChartView
     */
    protected void placeLegend(ChartView view) {
        int x = 0;
        int y = 0;

        LegendNode legend = view.getLegendView();

        if (legend == null) {
            return;
        }

        LegendDoc chart = (LegendDoc) legend.getLineFormat();
        FrameNode x2Frame = view.getChartView().getAxisList(0).getLegendView();
        int frameX = x2Frame.getAbsoluteX() + x2Frame.getX(); 
        int frameY = x2Frame.getAbsoluteY() + x2Frame.getY();
        int legendWidth = legend.getWidth();
        int legendHeight = legend.getHeight();
        int chartWidth = view.getWidth();
        int chartHeight = view.getHeight();
        // A margin of 5 scaled units; the side placements fall back to centring when the legend
        // would come closer than this to the chart edge.
        int minimum = scaleLength(5.0);

        switch (legend.getPosition()) {
        case 0:
            // Centred on the frame. For example, frame x 50 plus inset 10, frame width 400 and
            // legend 100 give 60+150 = 210.
            x = frameX + (x2Frame.getWidth() - legendWidth) / 2;
            y = chartHeight - tickLabelOffset(view) - legendHeight - 1;

            if ((x < minimum) || (x + legendWidth > chartWidth - minimum)) {

                // Center the legend if we cannot lay it out in the bottom side.
                x = (chartWidth - legendWidth) / 2;
            }

            break;

        case 1:
            x = chartWidth - valueOffset(view) - legendWidth - 1; // x position is left edge

            if (hasTitle(view)) {
                // With a title, y clears titleOffset and the height of the node getPlotView
                // returns.
                y = titleOffset(view) + view.getPlotView().getHeight() + labelOffset(view);
            } else {
                y = labelOffset(view);
            }

            if ((y < minimum) || (y + legendHeight > chartHeight - minimum)) {

                // Center the legend vertically if it does not fit.
                y = (chartHeight - legendHeight) / 2;
            }

            break;

        case 2:
            x = frameX + (x2Frame.getWidth() - legendWidth) / 2;
            y = labelOffset(view); 
                
            if (hasTitle(view))
                y += titleOffset(view) + view.getPlotView().getHeight(); 
            
            if ((x < minimum) || (x + legendWidth > chartWidth - minimum)) {

                // Center the legend if we cannot lay it out in the top side.
                x = (chartWidth - legendWidth) / 2;
            }

            break;

        case 3:
            x = chartWidth - seriesOffset(view) - legendWidth - 1; // x position is left edge
            y = frameY + (x2Frame.getHeight() - legendHeight) / 2;

            if ((y < minimum) || (y + legendHeight > chartHeight - minimum)) {

                // Center the legend if we cannot lay it out in the right side.
                y = (chartHeight - legendHeight) / 2;
            }

            break;

        case 4:
            x = valueOffset(view);
            y = frameY + (x2Frame.getHeight() - legendHeight) / 2;

            if ((y < minimum) || (y + legendHeight > chartHeight - minimum)) {

                // Center the legend if we cannot lay it out in the left side.
                y = (chartHeight - legendHeight) / 2;
            }

            break;

        case 7:
            // For example, chart width 800 and x 1000 give 200.
            x = (int) (chartWidth * chart.legendRec.x / 4000F);  // position is given in 1/4000 of the chart size
            y = (int) (chartHeight * chart.legendRec.y / 4000F);
            
            x = Math.max(x, minimum);
            y = Math.max(y, minimum);
            
            // An overflow is pulled back by one margin, not by the overflow amount.
            if (x + legendWidth >= chartWidth) {
                x -= minimum;
            }
            
            if (y + legendHeight >= chartHeight) {
                y -= minimum;
            }
            
            break;
        }

        legend.setPosition(x, y);
        // arrangeEntries wraps against legend.getWidth(), so it depends on the rectangle set by
        // layoutLegend.
        arrangeEntries(legend);
    }
}
