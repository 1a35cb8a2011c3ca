package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.DefaultTextRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;

import java.util.ArrayList;

/**
 * A chart: its size and frame, its axis groups with their chart type groups and axes, its series
 * (and the trendline and error bar series that belong to them), its texts and data labels, the
 * default text formats and the values it keeps with itself.
 * <p>
 * Series values are read through the references of the series from the workbook when a range
 * reader is set and the reference points into it, and otherwise from the chart's own data sheet.
 */
public class ChartDoc extends Node {

    public ChartPrefaceDoc chartProperties = new ChartPrefaceDoc(this);
    public AxesUsedRec axesUsed = new AxesUsedRec();
    public ShtPropsRec shtProps = new ShtPropsRec();
    /** the axis groups */
    public ArrayList chartGroups = new ArrayList();
    /** the series of the chart */
    public ArrayList seriesList = new ArrayList();
    /** the trendline series, which name their parent series */
    public ArrayList extraSeriesList = new ArrayList();
    /** the error bar series, which name their parent series */
    public ArrayList auxSeriesList = new ArrayList();
    private ArrayList textList = new ArrayList();
    private ArrayList dataLabelList = new ArrayList();
    public TextDoc title;
    /** the default format of all texts */
    public DefaultTextDoc defaultText = new DefaultTextDoc(this, new DefaultTextRec((short) 2), new TextDoc(this));
    /** the default format of the texts whose font scales with the chart */
    public DefaultTextDoc chartDefaultText;
    public DataTableDoc dataTable;
    public ChartDataSheet dataSheet;
    public ShapeContainer shapeContainer;
    /** reads the values of references from the workbook; null where the chart has no workbook */
    public RangeValueReader rangeReader;
    /** the font of texts that have none of their own */
    private int fontIndex;

    public ChartDoc() {
        // the chart's default text takes the book's default font until a reader sets another
        defaultText.text.fontx = new com.tf.cvchart.doc.rec.FontxRec();
    }

    // ---------------------------------------------------------------- axis groups

    public void addChartGroup(ChartGroupDoc group) {
        chartGroups.add(group);
    }

    public ChartGroupDoc getChartGroup(int index) {
        return index < 0 || index >= chartGroups.size() ? null : (ChartGroupDoc) chartGroups.get(index);
    }

    public int getChartGroupCount() {
        return chartGroups.size();
    }

    /** The chart type group with the given drawing order, over all axis groups. */
    public ChartFormatDoc getChartFormat(int index) {
        for (int g = 0; g < chartGroups.size(); g++) {
            ChartGroupDoc group = (ChartGroupDoc) chartGroups.get(g);
            for (int f = 0; f < group.chartFormats.size(); f++) {
                ChartFormatDoc format = group.getChartFormat(f);
                if (format.formatRec.index == index) {
                    return format;
                }
            }
        }
        ChartGroupDoc first = getChartGroup(0);
        return first == null ? null : first.getChartFormat(0);
    }

    /** The legend, kept with the first chart type group. */
    public LegendDoc getLegend() {
        for (int g = 0; g < chartGroups.size(); g++) {
            ChartGroupDoc group = (ChartGroupDoc) chartGroups.get(g);
            for (int f = 0; f < group.chartFormats.size(); f++) {
                LegendDoc legend = group.getChartFormat(f).legend;
                if (legend != null) {
                    return legend;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- series

    /** Adds a series; a trendline or error bar series goes to the extra or auxiliary series. */
    public void addSeries(SeriesDoc series) {
        if (series.trend != null) {
            extraSeriesList.add(series);
        } else if (series.errorBar != null) {
            auxSeriesList.add(series);
        } else {
            seriesList.add(series);
        }
    }

    public ArrayList getAuxSeriesList() {
        return auxSeriesList;
    }

    public SeriesDoc getAuxSeries(int index) {
        return (SeriesDoc) auxSeriesList.get(index);
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int index) {
        fontIndex = index;
    }

    public SeriesDoc getSeries(int index) {
        return (SeriesDoc) seriesList.get(index);
    }

    public int getSeriesCount() {
        return seriesList.size();
    }

    public ArrayList getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(ArrayList list) {
        seriesList = list;
    }

    public ArrayList getExtraSeriesList() {
        return extraSeriesList;
    }

    public SeriesDoc getExtraSeries(int index) {
        return (SeriesDoc) extraSeriesList.get(index);
    }

    public int indexOf(SeriesDoc series) {
        return seriesList.indexOf(series);
    }

    /** The trendline series of the given series. */
    public ArrayList getTrendLines(int seriesIndex) {
        return extraSeriesOf(seriesIndex, true);
    }

    /** The error bar series of the given series. */
    public ArrayList getErrorBars(int seriesIndex) {
        return extraSeriesOf(seriesIndex, false);
    }

    /** The error bar series of all series, in the order they were added. */
    public ArrayList getErrorBars() {
        return auxSeriesList;
    }

    public SeriesDoc getErrorBar(int index) {
        return getAuxSeries(index);
    }

    private ArrayList extraSeriesOf(int seriesIndex, boolean trend) {
        ArrayList all = trend ? extraSeriesList : auxSeriesList;
        ArrayList list = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            SeriesDoc s = (SeriesDoc) all.get(i);
            if (s.getParentIndex() == seriesIndex + 1) {
                list.add(s);
            }
        }
        return list;
    }

    /** The column of a series in the chart's data sheet. */
    private short dataColumn(SeriesDoc series) {
        return series.seriesFormat != null ? series.seriesFormat.getDataFormatRec().seriesIndex
                : (short) Math.max(0, seriesList.indexOf(series));
    }

    private boolean isReference(AIRec ai) {
        return ai != null && ai.referenceType == 2 && ai.getFormula() != null && rangeReader != null;
    }

    /** The values of a series, null entries for empty cells. */
    public Double[] getSeriesValues(int index) {
        SeriesDoc series = getSeries(index);
        Double[] values = null;
        if (isReference(series.valuesLink)) {
            values = rangeReader.getNumericValues(series.valuesLink.getFormula());
        }
        if (values == null && dataSheet != null) {
            values = dataSheet.getSeriesDataAt(dataColumn(series));
        }
        return values == null ? new Double[0] : values;
    }

    /** The categories of a series as numbers, or null when they are not numbers. */
    private Double[] getCategoryValues(int index) {
        SeriesDoc series = getSeries(index);
        Double[] values = null;
        if (isReference(series.categoriesLink)) {
            values = rangeReader.getNumericValues(series.categoriesLink.getFormula(), true);
        }
        if (values == null && dataSheet != null && dataSheet.getPointCount(2, dataColumn(series)) > 0) {
            values = dataSheet.getCategoryValuesAt(dataColumn(series));
        }
        return values;
    }

    /**
     * The third value set of a series, its bubble sizes (what a bubble group draws and labels
     * with), or null when it has none.
     */
    public Double[] getCategories(int index) {
        SeriesDoc series = getSeries(index);
        Double[] values = null;
        if (isReference(series.bubbleSizesLink)) {
            values = rangeReader.getNumericValues(series.bubbleSizesLink.getFormula());
        }
        if (values == null && dataSheet != null && dataSheet.getPointCount(3, dataColumn(series)) > 0) {
            values = dataSheet.getBubbleSizesAt(dataColumn(series));
        }
        return values;
    }

    /** The values (or, with isCategory, the numeric categories) of a series. */
    public Double[] getValues(int index, boolean isCategory) {
        return isCategory ? getCategoryValues(index) : getSeriesValues(index);
    }

    /** The category texts of a series; where it has none, the point numbers from 1. */
    public String[] getCategoryLabels(int index) {
        SeriesDoc series = getSeries(index);
        String[] labels = null;
        if (isReference(series.categoriesLink)) {
            labels = rangeReader.getStringValues(series.categoriesLink.getFormula(), true);
        }
        if (labels == null && dataSheet != null && dataSheet.getPointCount(2, dataColumn(series)) > 0) {
            labels = dataSheet.getCategoryLabelsAt(dataColumn(series));
            Double[] numbers = dataSheet.getCategoryValuesAt(dataColumn(series));
            for (int i = 0; i < labels.length; i++) {
                if (labels[i] == null && numbers[i] != null) {
                    labels[i] = formatNumber(numbers[i].doubleValue());
                }
            }
        }
        if (labels == null) {
            labels = new String[getSeriesValues(index).length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(i + 1);
            }
        }
        return labels;
    }

    /** The name of a series: its linked cell's text, else its own text, else Series and its number. */
    public String getSeriesName(int index) {
        SeriesDoc series = getSeries(index);
        if (isReference(series.titleLink)) {
            String[] names = rangeReader.getStringValues(series.titleLink.getFormula(), false);
            if (names != null && names.length > 0 && names[0] != null) {
                return names[0];
            }
        }
        if (series.seriesText != null && series.seriesText.getText() != null) {
            return series.seriesText.getText();
        }
        return "Series" + (index + 1);
    }

    private static String formatNumber(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The number of points: the most values of any series. */
    public int getPointCount() {
        int count = 0;
        for (int i = 0; i < seriesList.size(); i++) {
            count = Math.max(count, getSeriesValues(i).length);
        }
        return count;
    }

    // ---------------------------------------------------------------- texts

    public void addText(TextDoc text) {
        textList.add(text);
    }

    public void removeText(TextDoc text) {
        textList.remove(text);
    }

    public ArrayList getTextList() {
        return textList;
    }

    public TextDoc getTextAt(int index) {
        return (TextDoc) textList.get(index);
    }

    /** The text attached to a series (point -1 or 0xFFFF) or a point, or null. */
    public TextDoc findLinkedText(int seriesIndex, int pointIndex) {
        for (int i = 0; i < textList.size(); i++) {
            TextDoc text = (TextDoc) textList.get(i);
            if (text.objectLink != null && text.objectLink.linkType == 4
                    && text.objectLink.seriesIndex == seriesIndex
                    && text.objectLink.pointIndex == (short) pointIndex) {
                return text;
            }
        }
        return null;
    }

    /** The text attached to a whole series, or null. */
    public TextDoc findLinkedText(int seriesIndex) {
        return findLinkedText(seriesIndex, -1);
    }

    /** The separate data label of a series (point -1) or a point, or null. */
    public DataLabelDoc findDataLabel(int seriesIndex, int pointIndex) {
        for (int i = 0; i < dataLabelList.size(); i++) {
            DataLabelDoc label = (DataLabelDoc) dataLabelList.get(i);
            TextDoc text = label.text;
            if (text != null && text.objectLink != null && text.objectLink.seriesIndex == seriesIndex
                    && text.objectLink.pointIndex == (short) pointIndex) {
                return label;
            }
        }
        return null;
    }

    public void addDataLabel(DataLabelDoc label) {
        dataLabelList.add(label);
    }

    public void removeDataLabel(DataLabelDoc label) {
        dataLabelList.remove(label);
    }

    public ArrayList getDataLabelList() {
        return dataLabelList;
    }

    public DataLabelDoc getDataLabelAt(int index) {
        return (DataLabelDoc) dataLabelList.get(index);
    }

    /** Whether the chart has a title. */
    public boolean isTitleVisible() {
        return title != null && !title.textRec.deleted;
    }

    /** Little-endian short at the given offset. */
    public short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    @Override
    public Object clone() {
        ChartDoc copy = (ChartDoc) super.clone();
        copy.chartProperties = (ChartPrefaceDoc) chartProperties.copy(copy);
        copy.axesUsed = (AxesUsedRec) axesUsed.clone();
        copy.shtProps = (ShtPropsRec) shtProps.clone();
        copy.chartGroups = new ArrayList();
        for (int i = 0; i < chartGroups.size(); i++) {
            copy.chartGroups.add(((ChartGroupDoc) chartGroups.get(i)).copy(copy));
        }
        copy.seriesList = new ArrayList();
        for (int i = 0; i < seriesList.size(); i++) {
            copy.seriesList.add(((SeriesDoc) seriesList.get(i)).copy(copy));
        }
        copy.extraSeriesList = new ArrayList();
        for (int i = 0; i < extraSeriesList.size(); i++) {
            copy.extraSeriesList.add(((SeriesDoc) extraSeriesList.get(i)).copy(copy));
        }
        copy.auxSeriesList = new ArrayList();
        for (int i = 0; i < auxSeriesList.size(); i++) {
            copy.auxSeriesList.add(((SeriesDoc) auxSeriesList.get(i)).copy(copy));
        }
        copy.textList = new ArrayList();
        for (int i = 0; i < textList.size(); i++) {
            copy.textList.add(((TextDoc) textList.get(i)).copy(copy));
        }
        copy.dataLabelList = new ArrayList();
        for (int i = 0; i < dataLabelList.size(); i++) {
            copy.dataLabelList.add(((DataLabelDoc) dataLabelList.get(i)).copy(copy));
        }
        copy.title = title == null ? null : (TextDoc) title.copy(copy);
        copy.defaultText = defaultText == null ? null : (DefaultTextDoc) defaultText.copy(copy);
        copy.chartDefaultText = chartDefaultText == null ? null : (DefaultTextDoc) chartDefaultText.copy(copy);
        copy.dataTable = dataTable == null ? null : (DataTableDoc) dataTable.copy(copy);
        return copy;
    }
}
