/*
 * Fills a legend with LegendTextNode entries: one per series, per category point or per value-axis
 * range, as chosen by the parent LegendNode's label position (0, 1 or 2). Each entry gets a color
 * index that counts only visible entries, plus an IndexedDataSeriesDoc that links it to its
 * series. Entries that a legend exception marks as deleted are skipped. Extra series from the
 * chart are appended after series or category entries. update handles positions 0 and 1, and
 * layoutLabels handles position 2.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.spreadsheet.doc.Workbook;

import tfm.chartlabel.ChartLabelUtil;
import chart.paint.ChartContext;

import java.util.ArrayList;

public class SeriesListNode extends ContainerNode {

    public SeriesListNode(Node doc, ChartNode parent) {
        super(doc, parent);
    }

    private String seriesLabel(int index) {
        return getRoot().getLabel(index, true);
    }

    /**
     * Uses the series text when present; otherwise it describes the trend line with the parent
     * index minus one, which is -1 when the series has no parent.
     */
    private String seriesName(SeriesDoc series) {
        String label;
        int index = series.serParent != null ? series.serParent.parentIndex : 0;
        if (series.seriesText != null) {
            label = series.seriesText.getText();
        } else {
            label = ChartLabelUtil.describeTrendLine(getRoot(), series.trend, index - 1);
        }
        return label;
    }

    /**
     * Formats both ends with the same settings and returns the low text, a hyphen, then the high
     * text.
     */
    private String createRangeLabel(Workbook stv, double low, double high, short dateFormat, boolean dateCell, short axisValueType) {
        String lowText = ChartLabelUtil.formatDateCell(dateFormat, low, dateCell, this, axisValueType);
        return lowText + "-" + ChartLabelUtil.formatDateCell(dateFormat, high, dateCell, this, axisValueType);
    }

    private LegendTextNode createLegendText(int colorIndex, IndexedDataSeriesDoc ids, String text) {
        LegendTextNode ltn = new LegendTextNode(ids, this);
        ltn.setColorIndex(colorIndex);
        ltn.setText(text);
        return ltn;
    }

    /**
     * Callers pass -1 when checking a series entry and the point index when checking a category
     * entry.
     */
    private boolean isHidden(SeriesDoc series, int px) {
        LegendExceptionDoc dlbs2recs = series.getLegendException(px);
        return dlbs2recs != null && dlbs2recs.legendExceptionRec.isDeleted();
    }

    private void addCategories() {
        ChartDoc chart = (ChartDoc) getLineFormat();
        if (chart.getSeriesCount() == 0) {
            return;
        }
        SeriesDoc series = chart.getSeries(0);
        // One entry per value of the first series. Names come from the root's category labels for
        // series 0, and the name is empty when that array is null or shorter than the point count.
        short count = series.seriesRec.valueCount;
        String[] names = getRoot().getCategoryLabels(0, true);
        int k = 0;
        for (int i = 0; i < count; ++i) {
            if (isHidden(series, i)) {
                continue;
            }
            String name = "";
            if (names != null && names.length - 1 >= i) {
                name = names[i];
            }
            // k counts only shown entries, so a hidden point leaves no gap in the color indices.
            LegendTextNode l = createLegendText(k++, new IndexedDataSeriesDoc(chart, i, series), name);
            addChild(l);
            l.update();
        }
        addGroupSeries();
    }

    private void addSeriesNodes() {
        ChartDoc chart = (ChartDoc) getLineFormat();
        ArrayList seriesList = chart.getSeriesList();
        int count = seriesList.size();

        int k = 0;
        // In reversed order the series are walked backward while k still starts at 0, so the last
        // visible series gets color index 0 but keeps its own series index i.
        if (isReversed()) {
            for (int i = count - 1; i >= 0; --i) {
                SeriesDoc series = (SeriesDoc) seriesList.get(i);
                if (isHidden(series, -1)) {
                    continue;
                }
                LegendTextNode l = createLegendText(k++, new IndexedDataSeriesDoc(chart, i, series), seriesLabel(i));
                addChild(l);
                l.update();
            }
        } else {
            for (int i = 0; i < count; ++i) {
                SeriesDoc series = (SeriesDoc) seriesList.get(i);
                if (isHidden(series, -1)) {
                    continue;
                }
                LegendTextNode l = createLegendText(k++, new IndexedDataSeriesDoc(chart, i, series), seriesLabel(i));
                addChild(l);
                l.update();
            }
        }

        // Extra series are appended only when the legend is not customized.
        if (!((LegendNode) getParent()).isCustomized()) {
            addGroupSeries();
        }
    }

    private void addGroupSeries() {
        ChartDoc chart = (ChartDoc) getLineFormat();
        ArrayList seriesList = chart.getExtraSeriesList();
        int count = seriesList.size();

        ChartGroupDoc chartGroup = chart.getChartGroup(0);
        // Nothing is added when the first chart group has no chart format or no axis 1.
        if (chartGroup.getChartFormatCount() == 0 || chartGroup.getAxis((byte) 1) == null) {
            return;
        }
        // Numbering continues after the existing entries. With three entries present, the first
        // extra series gets color index 3 and series index 4, and the next visible one gets color
        // 4 and index 6, because k and i both advance.
        int k = childCount();
        for (int i = 0; i < count; ++i) {
            SeriesDoc series = (SeriesDoc) seriesList.get(i);
            if (isHidden(series, -1)) {
                continue;
            }
            // the count variable for labeling
            // the i variable for seriesList iteration
            int index = k + i + 1;
            LegendTextNode seriesLabel = createLegendText(k++, new IndexedDataSeriesDoc(chart, index, series), seriesName(series));
            addChild(seriesLabel);
            seriesLabel.update();
        }
    }

    @Override
    public void update() {
        updateTree();

        switch (((LegendNode) getParent()).getLabelPosition()) {
        case 0:
            addSeriesNodes();
            break;
        case 1:
            addCategories();
            break;
        default:
            break;
        }
    }

    // one legend entry per major unit range of the value axis
    public void layoutLabels() {
        // Only the range label position (2) builds entries here; positions 0 and 1 are handled by
        // update.
        if (((LegendNode) getParent()).getLabelPosition() != 2) {
            return;
        }
        updateTree();

        ChartContext chart = getRoot();
        ChartView tree = chart.getChartView();
        Workbook stv = chart.getSheet().getWorkbook();
        AxisView value = tree.getChartView().getAxisList(0).getAxisView((byte) 1);
        double min = value.getMinValue();
        double max = value.getMaxValue();
        double majorUnit = value.getMajorUnit();
        short axisValueType = value.getNumberFormat();
        // k starts as the highest color index: with min 0, max 100 and major unit 20, it is 100 /
        // 20 - 1 = 4, and it is raised to 1 when smaller.
        int k = (int) (Math.abs(max - min) / majorUnit) - 1;
        if (k < 1) {
            k = 1;
        }

        ChartDoc chart2 = (ChartDoc) tree.getLineFormat();
        SeriesDoc series = chart2.getSeries(0);
        LegendTextNode l;

        // When the axis is not inverted, ranges are made from the top down by lowering max one
        // major unit per step. Before rounding they are 80 to 100, 60 to 80 and so on down to 0 to
        // 20, with k running from 4 to 0. The major unit must be positive for the loop to end.
        if (!value.isInverted()) {
            double i = min + majorUnit;
            while (max >= i) {
                double major1 = ChartLabelUtil.roundToSignificant(max - majorUnit, majorUnit);
                double major2 = ChartLabelUtil.roundToSignificant(max, majorUnit);
                String tick = createRangeLabel(stv, major1, major2, axisValueType, value.isSecondaryShown(), value.getTickMark());
                l = createLegendText(k, new IndexedDataSeriesDoc(getRoot().getChartDoc(), k, series), tick);
                addChild(l);
                l.update();
                max -= majorUnit;
                --k;
            }
        } else {
            // When the axis is inverted, ranges run upward from min, 0 to 20 first and 80 to 100
            // last, while k still counts down.
            double i = min + majorUnit;
            while (i <= max) {
                double major1 = ChartLabelUtil.roundToSignificant(i - majorUnit, majorUnit);
                double major2 = ChartLabelUtil.roundToSignificant(i, majorUnit);
                String tick = createRangeLabel(stv, major1, major2, axisValueType, value.isSecondaryShown(), value.getTickMark());
                l = createLegendText(k, new IndexedDataSeriesDoc(getRoot().getChartDoc(), k, series), tick);
                addChild(l);
                l.update();
                i += majorUnit;
                k -= 1;
            }
        }
    }

    public boolean isReversed() {
        // Reversed when exactly one of horizontal and stacked is set on the first chart format.
        ChartFormatDoc chartFormat = ((ChartDoc) getLineFormat()).getChartGroup(0).getChartFormat(0);
        boolean gapDepth = chartFormat.isHorizontal();
        return gapDepth ^ chartFormat.isStacked();
    }

}
