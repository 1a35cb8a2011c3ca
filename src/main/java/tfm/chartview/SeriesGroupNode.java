package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import java.util.ArrayList;

import tfm.stacked.DataModel;
import chart.paint.ChartContext;

/**
 * Manages the series of one chart group. It holds the group's data model
 * and the child nodes that draw the series and their decorations.
 */

public class SeriesGroupNode extends ContainerNode {

    /**
     * Child indices all begin with -1 and are set as children are added in
     * update().
     */

    private int areaIndex = -1;
    /**
     * A -1 index makes getChild() return null, so the getter of an optional child that update()
     * did not add returns null.
     */
    private int errorBarGroupIndex = -1;
    private int trendLineGroupIndex = -1;
    private int dropLinesIndex = -1;
    private int highLowLinesIndex = -1;
    private int dropBarIndex = -1;
    private int seriesLinesIndex = -1;
    private int markerIndex = -1;
    private int formatIndex = -1;
    private int secondaryIndex = -1;
    private int dataLabelIndex = -1;


    /**
     * Null until update() runs buildModel(); getSeriesCount(), getCategoryCount(), isEmpty() and
     * the min and max queries all read it.
     */
    private DataModel model3;// set by the buildModel() method.
    /**
     * Positions in this list are the series indices stored in the error docs; update() clears it
     * before refilling.
     */
    private ArrayList seriesList = new ArrayList();// of IndexedDataSeriesDoc
    private ArrayList trendLineDocs = new ArrayList();// of IndexedTrendErrorDoc
    private ArrayList errorBarDocs = new ArrayList();// of IndexedTrendErrorDoc

    /**
     * Fill and line style codes read by readPatterns(); both stay 0 when the group has no series
     * or a stream is null.
     */
    private short fillStyle = (short) 0;

    private short borderStyle = (short) 0;

    public SeriesGroupNode(Node normalDrawingContainer,
            ChartNode parentContainer) {
        super(normalDrawingContainer, parentContainer);
    }

    /*
     * ================================================================= Node
     * Construction Begins Here. =================================================================
     */

    /**
     * Creates the secondary LabelSeries layer when the group's format asks
     * for one, else returns null.
     */
    private LabelSeries createTrendLayer(ChartFormatDoc line) {
        LabelSeries trendLayer = null;
        // Only built when the format has a plot format and is an rds group or a pie; otherwise
        // update() adds no secondary layer.
        if (isRadarGroup() && (line.isRdsGroup() || line.isPie())) {
            trendLayer = new LabelSeries(line, this);
            if (trendLayer != null) {
                trendLayer.setLabelType((byte) 1);
            }
        }
        return trendLayer;
    }

    /**
     * Hands the error bar docs to the series list node and the trend line docs to the bar list
     * node. collectErrorBars() must have filled both lists first.
     */
    private void fillSeriesDocs(ErrorBarGroupNode errorBarGroup, TrendLineGroupNode trendLineGroup) {

        int errorBarCount = errorBarDocs.size();
        int trendLineCount = trendLineDocs.size();

        for (int index = 0; index < errorBarCount; index++) {
            errorBarGroup.addSeriesDoc((IndexedDataSeriesDoc) errorBarDocs.get(index));
        }
        for (int index = 0; index < trendLineCount; index++) {
            trendLineGroup.addTrendDoc((IndexedDataSeriesDoc) trendLineDocs.get(index));
        }
    }

    /**
     * Reads the series count from the model, so it is only valid after buildModel(); drop bars are
     * checked only when both earlier conditions hold.
     */
    private boolean showsDropBars() {
        // Needs at least 2 data series.
        return !hasPlotDoc() && getSeriesCount() > 1 ? getFormatDoc().hasDropBars() : false;
    }

    private ChartFormatDoc getFormatDoc() {
        return (ChartFormatDoc) getLineFormat();
    }

    /**
     * The grandparent must be a ChartGroupView; the cast throws otherwise.
     */
    private ChartGroupView getGroupNode() {
        return (ChartGroupView) getParent().getParent();
    }

    /**
     * Adds the series of this group's chart type to the series list and
     * wraps their attached series lists as IndexedTrendErrorDoc objects.
     */
    private void collectErrorBars() {
        ChartFormatDoc format = getFormatDoc();
        ChartDoc doc = format.chartDoc;

        int seriesSize = doc.getSeriesCount();

        for (int seriesIndex = 0; seriesIndex < seriesSize; seriesIndex++) {
            SeriesDoc series = doc.getSeries(seriesIndex);
            // Series whose group record has a different chart type belong to another group and are
            // skipped.
            if (series.getSerToCrt().chartGroupIndex == getChartType()) {
                // The error docs below carry the position returned here in seriesList, not the
                // document index seriesIndex.
                int seriesDocIndex = addSeries(new IndexedDataSeriesDoc(doc,
                        seriesIndex, series));
                ArrayList errorBarList = doc.getErrorBars(seriesIndex); // list of SeriesDoc
                // A null list from the document counts as empty.
                int listSize = errorBarList == null ? 0 : errorBarList.size();
                for (int index = 0; index < listSize; index++) {
                    IndexedTrendErrorDoc errorDoc = new IndexedTrendErrorDoc(doc,
                            seriesDocIndex, index, (SeriesDoc) errorBarList.get(index));
                    errorBarDocs.add(errorDoc);
                }
                ArrayList trendLineList = doc.getTrendLines(seriesIndex);
                listSize = trendLineList == null ? 0 : trendLineList.size();
                for (int index = 0; index < listSize; index++) {
                    IndexedTrendErrorDoc errorDoc = new IndexedTrendErrorDoc(doc,
                            seriesDocIndex, index, (SeriesDoc) trendLineList.get(index));
                    trendLineDocs.add(errorDoc);
                }
            }
        }
    }

    /**
     * Fills the data model from the group's series.
     */
    private void buildModel() {

        ChartContext root = getRoot();
        int seriesSize = seriesList.size();
        // Sized by the series collected in seriesList, so collectErrorBars() must run first.
        model3 = new DataModel(seriesSize);
        model3.setFlags(computeFlags());

        // For a scatter group the type record is cast to ScatterRec; the cast throws for any other
        // record type.
        if (isScatterGroup()) {
            ScatterRec scatterRec = (ScatterRec) getFormatDoc().getChartTypeRec();
            model3.setScatterRec(scatterRec);
        }

        // Either flag makes the second value set use the real value array instead of plain 1..n;
        // a scatter group's points stand at their x values.
        boolean categoriesRqd = isVaryColors() || getFormatDoc().getChartTypeRec() instanceof ScatterRec;
        boolean seriesRqd = getGroupNode().hasSecondaryGroup();

        for (int index = 0; index < seriesSize; index++) {
            IndexedDataSeriesDoc direct = (IndexedDataSeriesDoc) seriesList.get(index);

            ChartView view = root.getChartView();
            Double[] values = view.getValues(direct.getSeriesIndex());
            Double[] cats = view.getCategories(direct.getSeriesIndex());
            Double[] vals = values;

            // Fit the values array to the length read from the series.
            if (values == null || values.length == direct.getSeriesDoc().seriesRec.valueCount) {
                // nothing to fit
            } else {
                // Example: valueCount 5 with 3 values gives {v0, v1, v2, null, null}; with 8
                // values only the first 5 are kept. A null values array stays null.
                short length = direct.getSeriesDoc().seriesRec.valueCount;
                // A zero count is overwritten in the series record with the array length, and the
                // values are used unchanged.
                if (length == 0) { // the series has no length yet
                    direct.getSeriesDoc().seriesRec.valueCount = (short) values.length;
                } else {
                    vals = new Double[length];
                    // replace ends up as the smaller of the two lengths, so the copy never runs
                    // past either array.
                    short replace = (short) vals.length;
                    if (values.length > vals.length) {
                        replace = (short) vals.length;
                    } else {
                        replace = (short) values.length;
                    }
                    for (int index2 = 0; index2 < replace; index2++) {
                        vals[index2] = values[index2];
                    }
                }
            }

            /*
             * The second value set holds the value array when vary colors or a
             * secondary group need it, padded with 1..n; otherwise just 1..n.
             */
            if (categoriesRqd || seriesRqd) {
                Double[] source = root.getValueSeries(direct.getSeriesIndex(), true);
                if (source == null) {
                    values = createDefaultValues(direct.getSeriesDoc().seriesRec.valueCount);
                } else if (source.length < direct.getSeriesDoc().seriesRec.valueCount) {
                    // Pads a short source: valueCount 4 and source {10, 20} give {10, 20, 3, 4}. A
                    // longer source is used whole.
                    values = createDefaultValues(direct.getSeriesDoc().seriesRec.valueCount);
                    // copy what was read.
                    for (int jindex = 0; jindex < source.length; jindex++) {
                        values[jindex] = source[jindex];
                    }
                } else {
                    values = source;
                }
            } else {
                // Example: valueCount 3 gives {1, 2, 3}; a count of 0 gives an empty array.
                values = createDefaultValues(direct.getSeriesDoc().seriesRec.valueCount);
            }

            // Called once per series in seriesList order. Set 0 holds the fitted values, set 1 the
            // x positions read by DropLinesNode, set 2 the categories.
            model3.setValues((byte) 0, vals);
            model3.setValues((byte) 1, values);
            model3.setValues((byte) 2, cats);
        }
        // Runs once, after every series has been added.
        model3.finish();
    }

    /**
     * Reads the fill and line patterns of the group's first series.
     */
    private void readPatterns() {
        // Uses the model's series count, so this must follow buildModel().
        if (getSeriesCount() >= 1) {
            IndexedDataSeriesDoc dataDoc = getSeries(0);

            DataFormatDoc format = dataDoc.getSeriesDoc().seriesFormat;

            // A series without its own area or line format keeps the 0 set by resetIndices()
            // during updateTree().
            if (format != null && format.areaFormat != null)
                fillStyle = format.areaFormat.pattern;
            if (format != null && format.lineFormat != null) {
                borderStyle = format.lineFormat.pattern;
            }
        } // no data to read.
    }

    /**
     * Marks up the DataModel with status flags.
     */
    private byte computeFlags() {

        // mark up flags.
        int flagSet = 0;

        // Bits: 0x01 area or radar, 0x02 inverted fill, 0x04 smooth, 0x08 stacked only, 0x10 data
        // table, 0x20 inverted axis 1. Example: a smooth area style gives 0x05. The top bit is
        // never set, so the byte cast keeps the value.
        if (isAreaOrRadar()) {
            flagSet |= 0x01;
        }
        if (hasInvertedFill()) {
            flagSet |= 0x02;
        }
        if (isStackedOnly()) {
            flagSet |= 0x08;
        }
        if (isBarGroup()) {
            flagSet |= 0x04;
        }
        if (isScatterGroup()) {
            flagSet |= 0x10;
        }

        ChartGroupView group = getGroupNode();
        // An empty axis group skips the check, and getAxisView(1) is then never called.
        if (group.getAxisGroup().isChildless() || !group.getAxisView((byte) 1).isInverted()) {
            // nothing more
        } else {
            flagSet |= 0x20;
        }
        return (byte) flagSet;
    }

    /**
     * The plot area, bar and line children are always added by update(), so these three calls do
     * not check for null; before update() they fail.
     */
    private void refreshPlotArea() {
        getPlotAreaNode().layoutAxis();
    }

    private void refreshBars() {
        getErrorBarGroupNode().updateSeries();
    }

    private void refreshLines() {
        getTrendLineGroupNode().updateTrendLines();
    }

    /**
     * The remaining children are optional and only exist when the format asks for them, hence the
     * null checks.
     */
    private void refreshDropLines() {
        if (getDropLinesNode() != null)
            getDropLinesNode().update();
    }

    /**
     * Refreshes the child at highLowLinesIndex, the HighLowLinesNode added for high-low lines.
     */
    private void refreshHighLowLines() {
        if (getHighLowLinesNode() != null)
            getHighLowLinesNode().update();
    }

    /**
     * Lays out the child at dropBarIndex, the DropBarSeries added when showsDropBars() held.
     */
    private void refreshDropBars() {
        if (getDropBarNode() != null)
            getDropBarNode().layoutBars();
    }

    private void refreshSeriesLines() {
        if (getSeriesLinesNode() != null)
            getSeriesLinesNode().update();
    }

    /**
     * Returns the values 1..limit.
     */
    private Double[] createDefaultValues(int limit) {

        // Example: limit 3 gives {1.0, 2.0, 3.0}; limit 0 gives an empty array, and a negative
        // limit throws NegativeArraySizeException.
        Double[] values = new Double[limit];
        for (int index = 0; index < limit; index++) {
            values[index] = new Double(index + 1);
        }
        return values;
    }

    /*
     * ================================================================= End of
     * Construction methods. =================================================================
     */

    /*
     * ================================================================= Query
     * Methods. =================================================================
     */
    /** A group with no series to draw. */
    public boolean isHidden() {
        return isEmpty();
    }

    public boolean is3D() {
        return getFormatDoc().is3D();
    }

    public boolean isStacked() {
        return getFormatDoc().isStacked();
    }

    public boolean isPercentStacked() {
        return getFormatDoc().isPercentStacked();
    }

    public boolean hasLegendKey() {
        return getFormatDoc().hasLegendKey();
    }

    /** Series format and plot doc are both present. */
    public boolean isStackedOnly() {
        return hasSeriesFormat() && hasPlotDoc();
    }

    public boolean hasSeriesFormat() {
        return getFormatDoc().hasSeriesFormat();
    }

    public boolean isScatterGroup() {
        return getFormatDoc().isScatterGroup();
    }

    public boolean isBubble() {
        return getFormatDoc().isBubble();
    }

    /**
     * Get list of IndexedDataSeriesDoc objects from this group.
     */
    public ArrayList getSeriesList() {
        return seriesList;
    }

    /** Returns the group's drawing order, the index its series name in their SerToCrt records. */
    public short getChartType() {
        return getFormatDoc().formatRec.index;
    }

    public ScaleNode getPlotAreaNode() {
        return (ScaleNode) getChild(areaIndex);
    }

    public ErrorBarGroupNode getErrorBarGroupNode() {
        return (ErrorBarGroupNode) getChild(errorBarGroupIndex);
    }

    public TrendLineGroupNode getTrendLineGroupNode() {
        return (TrendLineGroupNode) getChild(trendLineGroupIndex);
    }

    public LabelSeries getFormatNode() {
        return (LabelSeries) getChild(formatIndex);
    }

    /** The secondary LabelSeries layer, if any. */
    public LabelSeries getSecondaryFormatNode() {
        return (LabelSeries) getChild(secondaryIndex);
    }

    /**
     * Child at dropBarIndex; null unless showsDropBars() held during update().
     */
    public DropBarSeries getDropBarNode() {
        return getChild(dropBarIndex) == null ? null : (DropBarSeries) getChild(dropBarIndex);
    }

    /**
     * Child at highLowLinesIndex; null unless the format has high-low lines.
     */
    public HighLowLinesNode getHighLowLinesNode() {
        return (HighLowLinesNode) getChild(highLowLinesIndex);
    }

    public DropLinesNode getDropLinesNode() {
        return (DropLinesNode) getChild(dropLinesIndex);
    }

    /**
     * Get the model containing the chart data.
     */
    public DataModel getModel() {
        return model3;
    }

    /** Is a plot doc present in the group's format. */
    public boolean hasPlotDoc() {
        return getFormatDoc().chart3D != null;
    }

    /**
     * updateTree() calls this after clearing the children, so no index points past the empty list.
     * The styles are reset too, so readPatterns() starts from 0.
     */
    @Override
    public void resetIndices() {
        areaIndex = -1;
        errorBarGroupIndex = -1;
        trendLineGroupIndex = -1;
        dropLinesIndex = -1;
        highLowLinesIndex = -1;
        dropBarIndex = -1;
        seriesLinesIndex = -1;
        markerIndex = -1;
        formatIndex = -1;
        secondaryIndex = -1;
        dataLabelIndex = -1;

        fillStyle = (short) 0;
        borderStyle = (short) 0;
    }

    /**
     * Does the parent's axis group have a series (depth) axis.
     */
    public boolean hasGroupDoc() {
        return ((ChartGroupDoc) getParent().getLineFormat()).getAxis((byte) 2) != null;
    }

    public boolean isNotEmptyGroup() {
        return !getGroupNode().getAxisGroup().isChildless();
    }

    public boolean hasOverlap() {
        return getFormatDoc().formatRec.isVaryColors() || hasDataTableFlag();
    }

    public void refreshAll() {
        getPlotAreaNode().initAxis();
    }

    /*
     * ================================================================= End of
     * Query Methods.
     * =================================================================
     */

    /*
     * ================================================================= Paint
     * Methods. =================================================================
     */

    public void refreshChildren() {
        refreshPlotArea();
        refreshBars();
        refreshLines();
        refreshDropLines();
        refreshHighLowLines();
        refreshDropBars();
        refreshSeriesLines();
    }

    /*
     * ================================================================= End of
     * Paint Methods. =================================================================
     */

    /*
     * ================================================================= Model
     * View Adapters =================================================================
     */

    public ConnectorLineNode getSeriesLinesNode() {
        return (ConnectorLineNode) getChild(seriesLinesIndex);
    }

    public PieLabelNode getMarkerNode() {
        return (PieLabelNode) getChild(markerIndex);
    }

    /**
     * The largest of the model's maximum for the axis and the maxima of the line node's and bar
     * node's children. Those children must be TrendLine and ErrorBarView objects; with none, the
     * model's value is returned.
     */
    public double getMaxValue(byte axisId) {
        double maxValue = model3.getMax(axisId);

        int nlineGroups = getTrendLineGroupNode().childCount();
        for (int index = 0; index < nlineGroups; index++)
            maxValue = Math.max(maxValue, (
                    (TrendLine) getTrendLineGroupNode().getChild(index)).getMaxY(axisId));
        int errorCount = getErrorBarGroupNode().childCount();
        for (int index = 0; index < errorCount; index++)
            maxValue = Math.max(maxValue, (
                    (ErrorBarView) getErrorBarGroupNode().getChild(index)).getMaxValue(axisId));
        return maxValue;
    }

    public int addSeries(IndexedDataSeriesDoc indirect) {
        seriesList.add(indirect);
        // The returned position is what the error docs use to refer to this series.
        return seriesList.size() - 1;
    }

    public IndexedDataSeriesDoc getSeries(int index) {
        return (IndexedDataSeriesDoc) seriesList.get(index);
    }

    /**
     * Returns the chart style code of the group's format.
     */
    public byte getChartStyle() {
        return getFormatDoc().getChartType();
    }

    public ColorPaletteNode getDataLabelNode() {
        return (ColorPaletteNode) getChild(dataLabelIndex);
    }

    /**
     * Returns the line style read from the group's first series.
     */
    public short getLineStyle() {
        return borderStyle;
    }

    /**
     * Returns the fill style read from the group's first series.
     */
    public short getFillStyle() {
        return fillStyle;
    }

    /**
     * Mirror of getMaxValue(): the smallest of the model's minimum and the children's minima.
     */
    public double getMinValue(byte axisId) {

        double minValue = model3.getMin(axisId);

        int nlineGroups = getTrendLineGroupNode().childCount();
        for (int index = 0; index < nlineGroups; index++)
            minValue = Math.min(minValue, (
                    (TrendLine) getTrendLineGroupNode().getChild(index)).getMinY(axisId));

        int errorCount = getErrorBarGroupNode().childCount();
        for (int index = 0; index < errorCount; index++)
            minValue = Math.min(minValue, (
                    (ErrorBarView) getErrorBarGroupNode().getChild(index)).getMinValue(axisId));

        return minValue;
    }

    /**
     * Returns the DataFormatDoc of a point, or of the series when the point
     * index is negative or the point has no format of its own.
     * 
     * @param index
     *            index of series in group's series list
     * @param pointIndex
     *            index of point in the data series
     */
    public final DataFormatDoc getDataFormat(int index, int pointIndex) {
        SeriesDoc series = getSeries(index).getSeriesDoc();
        return pointIndex < 0 ? series.seriesFormat : series.getDataFormat(pointIndex) == null ? series.seriesFormat
                : series.getDataFormat(pointIndex);
    }

    /**
     * Rebuilds the child nodes and the data model from the group's format.
     */
    @Override
    public void update() {
        // Clears the old children and resets every index to -1; the lists below are cleared too,
        // so a rebuild does not add the series twice.
        updateTree();
        seriesList.clear();
        trendLineDocs.clear();
        errorBarDocs.clear();

        ChartFormatDoc format = getFormatDoc();
        ScaleNode container = new ScaleNode(format, this);

        ErrorBarGroupNode errorBarGroup = new ErrorBarGroupNode(format, this);
        TrendLineGroupNode trendLineGroup = new TrendLineGroupNode(format, this);
        LabelSeries dataLay = new LabelSeries(format, this);
        LabelSeries trendLayer = createTrendLayer(format);

        // Added first, so areaIndex is always 0 after update().
        areaIndex = addChild(container);

        // Order matters: the docs must be collected before they are handed to the child nodes and
        // before the model is sized, and readPatterns() needs the model.
        collectErrorBars();
        fillSeriesDocs(errorBarGroup, trendLineGroup);
        buildModel();
        readPatterns();

        // The series, bar and label nodes are updated before they are added, so while these run
        // getErrorBarGroupNode(), getTrendLineGroupNode() and getFormatNode() return null.
        container.update();
        errorBarGroup.update();
        trendLineGroup.update();
        dataLay.update();
        if (trendLayer != null) {
            secondaryIndex = addChild(trendLayer);
            trendLayer.setLabelType((byte) 1);
            trendLayer.update();
        }

        // The optional children below are added without an update() call here.
        if (format.hasDropLines()) {
            dropLinesIndex = addChild(new DropLinesNode(format, this));
        }
        if (format.hasHighLowLines()) {
            highLowLinesIndex = addChild(new HighLowLinesNode(format, this));
        }
        // Depends on the model built above for the series count.
        if (showsDropBars()) {
            dropBarIndex = addChild(new DropBarSeries(format, this));
        }
        if (format.hasSeriesLines()) {
            seriesLinesIndex = addChild(new ConnectorLineNode(format, this));
        }
        if(format.hasLeaderLines()) {
            markerIndex = addChild(new PieLabelNode(format, this));
        }

        // Child order follows the add order: area, secondary layer, optional children, then bars,
        // lines and the data layer.
        errorBarGroupIndex = addChild(errorBarGroup);
        trendLineGroupIndex = addChild(trendLineGroup);
        formatIndex = addChild(dataLay);

        if (format.hasMarkers()) {
            dataLabelIndex = addChild(new ColorPaletteNode(format, this));
        }
    }

    /**
     * Are there any series in the group.
     */
    public boolean isEmpty() {
        return getSeriesCount() == 0;
    }

    /*
     * ================================================================= End
     * Model-View Adapters.
     * =================================================================
     */

    /*
     * ================================================================= Model
     * Delegate Convenience Methods.
     * =================================================================
     */

    public int getSeriesCount() {
        return model3.getSeriesCount();
    }

    public int getCategoryCount() {
        return model3.getCategoryCount();
    }

    public boolean isBarGroup() {
        return getFormatDoc().isBarGroup();
    }

    public boolean isHorizontalBar() {
        return getFormatDoc().isHorizontalBar();
    }

    public boolean isAreaOrRadar() {
        switch (getFormatDoc().getFormatType()) {
        case 1:
        case 3:
        case 7:
            return true;
        }
        return false;
    }

    public boolean hasDataTableFlag() {
        return getFormatDoc().hasDataTableFlag();
    }

    public boolean hasInvertedFill() {
        return getFormatDoc().hasInvertedFill();
    }

    public boolean isVaryColors() {
        return getFormatDoc().isVaryColors();
    }

    public boolean isRadarGroup() {
        return getFormatDoc().isRadarGroup();
    }

    /**
     * Returns whether the series in this group use a shadow.
     */
    public boolean hasShadow() {
        return getFormatDoc().hasShadow();
    }

}
