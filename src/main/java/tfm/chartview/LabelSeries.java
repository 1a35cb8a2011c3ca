/*
 * Builds the text label children of a series group in the chart tree and measures them. update()
 * first calls updateTree(). Then, depending on labelType, it creates either one value label per
 * data point whose label flags are set in the chart doc, or one category label per category. A
 * value label's text comes from buildLabelText, which joins the series name, category name, value
 * and percentage parts with the point's separator and formats numbers through the workbook's cell
 * formats. Its TextDoc comes from the fallback chain in findTextDoc. findLabel and the max width
 * and height methods cast every child to LabelNode, which holds because the add methods create
 * only LabelNodes.
 */
package tfm.chartview;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.spreadsheet.doc.format.CellFormat;
import app.chart.bar.BopPopRenderer;
import chart.paint.ChartContext;
import tfm.chart.format.ChartItemNames;
import tfm.chart.format.ChartLabelUtil;
import tfm.stacked.DataModel;

/**
 * A container node in the chart tree which holds the value labels or the category labels of a
 * series group.
 */
public class LabelSeries extends ContainerNode {
    /**
     * The kind of labels this node holds: 0 for series value labels, 1 for category labels.
     */
    private byte labelType = 0;

    /**
     * Creates a new instance of LabelSeries
     */
    public LabelSeries(Node doc, ChartNode parent) {
        super(doc, parent);
    }

    /**
     * This method is converting a <code>seriesIndex</code> value to the value that should be used
     * with ChartDoc's methods.
     */
    private int seriesIndexOf(int seriesIndex) {
        SeriesGroupNode seriesGroupNode = (SeriesGroupNode) getParent();
        IndexedDataSeriesDoc series = seriesGroupNode.getSeries(seriesIndex);
        // Series indices here count only the group's series, while the chart doc indexes every
        // series of the file, so each lookup goes through the series' doc index.
        return series.getDocIndex();
    }

    /**
     * Gets the value type that will be shown on the label.
     */
    private int getLabelValue(ChartContext root, int seriesIndex, int pointIndex, boolean charSource) {
        // The result is a cell format index that formatValue resolves; formatValue falls back to
        // format 0 when the index is out of range.
        TextDoc textDoc = findTextDoc(seriesIndex, pointIndex, true);
        short costLabelValue = 0;
        // Unless the text carries an object link of type 4, the value comes from the series'
        // value link in the chart doc, and stays 0 when that is absent.
        if (textDoc.objectLink == null || textDoc.objectLink.linkType != 4) {
            if (getLineFormat() instanceof ChartFormatDoc == true) {
                ChartFormatDoc chartFormatDoc = (ChartFormatDoc) getLineFormat();
                ChartDoc chartDoc = chartFormatDoc.chartDoc;
                if (chartDoc.getSeries(seriesIndexOf(seriesIndex)).valuesLink != null) {
                    costLabelValue = chartDoc.getSeries(seriesIndexOf(seriesIndex)).valuesLink.formatIndex;
                }
            }
        } else {

            AIRec aiRecord = textDoc.ai;
            if (aiRecord != null) {
                // Auto text is honoured only when charSource is false; otherwise the context
                // format of the series' values is used. A null AI record leaves 0.
                if (aiRecord.isCustomFormat() && !charSource) {
                    // use TextDoc's value
                    costLabelValue = aiRecord.formatIndex;
                } else {
                    short valueType = ((SeriesGroupNode) getParent()).getSeries(seriesIndex).getSeriesDoc().valuesLink.formatIndex;
                    costLabelValue = valueType;
                }
            }
        }

        return costLabelValue;
    }

    /**
     * Finds the TextDoc.
     */
    private TextDoc findTextDoc(int seriesIndex, int pointIndex, boolean forUseValue) {
        ChartDoc chartDoc = getChartDoc();
        int fileSeriesIndex = seriesIndexOf(seriesIndex);
        // Lookup order is the text linked to this exact point, then the series-wide text (point
        // -1). Only when forUseValue is true does it go on to the value default text, the category
        // default text and finally the chart's default text. With forUseValue false the result can
        // be null.
        TextDoc textDoc = chartDoc.findLinkedText(fileSeriesIndex, pointIndex);
        if (textDoc == null) {
            textDoc = chartDoc.findLinkedText(fileSeriesIndex, -1);
        }
        if (textDoc == null && forUseValue
                && ((ChartFormatDoc) getLineFormat()).valueDefaultText != null) {
            textDoc = ((ChartFormatDoc) getLineFormat()).valueDefaultText.text;
        }
        if (textDoc == null && forUseValue
                && ((ChartFormatDoc) getLineFormat()).categoryDefaultText != null) {
            textDoc = ((ChartFormatDoc) getLineFormat()).categoryDefaultText.text;
        }
        if (textDoc == null && forUseValue) {
            textDoc = chartDoc.defaultText.text;
        }
        return textDoc;
    }

    private String formatValue(ChartContext chartContext, int labelValue, double value, boolean forPercent) {
        int formatCount = chartContext.getCellFormats().getCount();
        // An index past the last cell format becomes 0. Example: with 3 formats, index 5 is
        // replaced by 0.
        if (formatCount - 1 < labelValue) {
            labelValue = 0;
        }
        // Only a percentage that ends up with format 0 takes this route. Example: 0.256 gives
        // Math.round(25.6) = 26, shown as "26%".
        if (labelValue == 0 && forPercent) {
            // percentages ignore the number format and always get a "%" suffix
            return Math.round(value * 100) + "%";
        }
        CellFormat dataFormat = chartContext.getCellFormats().getFormat(labelValue);
        // The cell format's own index selects a pattern from the workbook's format manager, and
        // the number is formatted with that pattern and the workbook's 1904 date setting.
        byte[] code = chartContext.getSheet().getWorkbook().getFormatManager().getFormat(dataFormat.getFormatIndex()).getPattern();
        return String.valueOf(chartContext.getFormatContext().formatNumber(code, value, chartContext.isDate1904(), true));
    }

    /**
     * Builds the label.
     */
    private String buildLabelText(ChartContext chartContext, SeriesGroupNode seriesGroupNode,
            int seriesIndex, int pointIndex, boolean bopPopOtherLabel) {
        ChartDoc chartDoc = chartContext.getChartDoc();
        int fileSeriesIndex = seriesIndexOf(seriesIndex);

        // Checks this label data point has TextDoc or not.
        TextDoc textDoc = chartDoc.findLinkedText(fileSeriesIndex, pointIndex);
        // A point with its own series text shows that text verbatim, and none of the flags or
        // formats below apply.
        if (textDoc != null) {
            SeriesTextRec seriesTextRec = textDoc.getSeriesText();
            if (seriesTextRec != null) {
                return seriesTextRec.getText();
            }
        }

        // This is the base format index; the value and bubble parts may replace it with one looked
        // up with charSource true.
        int labelValue = getLabelValue(chartContext, seriesIndex, pointIndex, false);
        String labelText = "";
        DataModel dataModel = seriesGroupNode.getModel();
        String[] categoryStringValue = chartContext.getCategoryLabels(fileSeriesIndex, false);
        boolean showLabel = ChartLabelUtil.isLabelEnabledAt(chartDoc, fileSeriesIndex, pointIndex);
        boolean showValue = ChartLabelUtil.isShowValueAt(chartDoc, fileSeriesIndex, pointIndex);
        boolean showCategoryName = ChartLabelUtil.isShowCategoryAt(chartDoc, fileSeriesIndex, pointIndex);
        boolean showSeriesName = ChartLabelUtil.isShowSeriesNameAt(chartDoc, fileSeriesIndex, pointIndex);
        boolean showPercentage = ChartLabelUtil.isShowPercentAt(chartDoc, fileSeriesIndex, pointIndex);

        // Category names fall back first to those of the group's first series, then to "1" to "n"
        // from createDefaultNames.
        if (categoryStringValue == null) {
            if (seriesIndex > 0) {
                int prevFileSeriesIndex = seriesGroupNode.getSeries(0).getDocIndex();
                categoryStringValue = chartContext.getCategoryLabels(prevFileSeriesIndex, false);
            }
            if (categoryStringValue == null) {
                categoryStringValue = createDefaultNames();
            }
        }
        // Each part added below is preceded by this separator only when text already exists, so
        // the label never starts with it.
        String separate = ChartLabelUtil.getSeparatorAt(chartDoc, fileSeriesIndex, pointIndex);

        // a. legend name
        if (showLabel) {
            labelText = chartContext.getSeriesName(fileSeriesIndex, true);
        }
        // b. category name
        if (showValue) {
            if (!labelText.equals("")) {
                labelText += separate;
            }
            // The extra "other" point of a BopPop chart has no category, so it gets a fixed name;
            // a point index past the end of the name list takes the first name.
            if (bopPopOtherLabel) {
                labelText += ChartItemNames.getBopPopOtherName();
            } else {
                if (pointIndex > (categoryStringValue.length - 1)) {
                    labelText += categoryStringValue[0];
                } else {
                    labelText += categoryStringValue[pointIndex];
                }
            }
        }
        // c. value
        if (showCategoryName) {
            Double valueObj = null;
            double value = 0.D;
            if (bopPopOtherLabel == true) {
                // The "other" point shows BopPopRenderer's total for the group rather than a model
                // value; a missing model value shows as 0.
                value = BopPopRenderer.getTotal(seriesGroupNode);
            } else {
                valueObj = dataModel.getValue((byte) 0, seriesIndex, pointIndex, false);
                value = valueObj == null ? 0.D : valueObj.doubleValue();
            }
            if (!labelText.equals("")) {
                labelText += separate;
            }
            // When the isShowSeriesNameAt flag is set, the value is formatted with the index from
            // getLabelValue with charSource true, which ignores a custom format on the label text.
            if (showSeriesName) {
                int seriesLabelValue = getLabelValue(chartContext, seriesIndex, pointIndex, true);
                labelText += formatValue(chartContext, seriesLabelValue, value, false);
            } else {
                labelText += formatValue(chartContext, labelValue, value, false);
            }
        }
        // d. percentage
        if (showSeriesName && ((ChartFormatDoc) seriesGroupNode.getLineFormat()).isPie()) {
            Double valueObj = null;
            double value = 0.D;
            if (bopPopOtherLabel == true) {
                value = BopPopRenderer.getTotal(seriesGroupNode);
            } else {
                valueObj = dataModel.getValue((byte) 0, seriesIndex, pointIndex, false);
                value = valueObj == null ? 0.D : valueObj.doubleValue();
            }

            // The share is the point's value over the series total. Example: 25 of 100 gives 0.25,
            // shown as "25%" when the format index is 0.
            value = value / dataModel.getSeriesTotal(seriesIndex);
            if (!labelText.equals("")) {
                labelText += separate;
            }
            labelText += formatValue(chartContext, labelValue, value, true);
        }
        // e. for bubble percentage
        if (showPercentage && seriesGroupNode.isBubble()) {
            // For bubble groups this part reads value type 2 of the point; the chart-wide
            // series-name flag decides whether the format index is looked up again with charSource
            // true.
            Double valueObj = dataModel.getValue((byte) 2, seriesIndex, pointIndex, false);
            double value = valueObj == null ? 0.D : valueObj.doubleValue();
            if (!labelText.equals("")) {
                labelText += separate;
            }
            if (ChartLabelUtil.isChartShowSeriesName(chartDoc)) {
                labelValue = getLabelValue(chartContext, seriesIndex, pointIndex, true);
                labelText += formatValue(chartContext, labelValue, value, false);
            } else {
                labelText += formatValue(chartContext, labelValue, value, false);
            }
        }
        // The result is empty when no part is shown, and addLabels then adds no node.
        return labelText;
    }

    /**
     * Adds a value label for a data point unless its text is marked deleted.
     */
    private void addLabel(int seriesIndex, int pointIndex, String labelText, ChartDoc chartDoc,
            DataFormatDoc dataFormatDoc, boolean bopPopOtherLabel) {
        int fileSeriesIndex = seriesIndexOf(seriesIndex);
        // A text marked deleted suppresses the label even when the flags request one.
        TextDoc textDoc = findTextDoc(seriesIndex, pointIndex, true);
        if (!textDoc.textRec.deleted) {
            LabelNode labelNode = new LabelNode(textDoc, this);
            if (bopPopOtherLabel) {
                // The "other" point has no point-level settings, so the chart-wide auto-text flag
                // applies to it.
                labelNode.setAutoText(ChartLabelUtil.isChartAutoText(chartDoc));
            } else {
                labelNode.setAutoText(ChartLabelUtil.isAutoTextAt(chartDoc, fileSeriesIndex, pointIndex));
            }
            labelNode.setText(labelText);
            // Type 8 marks value labels; category labels use 12.
            labelNode.setLabelType((byte) 8);
            labelNode.setSeriesIndex(seriesIndex);
            labelNode.setPointIndex(pointIndex);
            // The text is applied and the node initialised before addAndUpdate attaches it.
            labelNode.updateText();
            labelNode.init();
            addAndUpdate(labelNode);
        }
    }

    /**
     * Adds series labels.
     */
    private void addLabels(boolean bopPop) {
        SeriesGroupNode seriesGroupNode = (SeriesGroupNode) getParent();
        DataModel dataModel = seriesGroupNode.getModel();

        if (dataModel.getSeriesCount() != 0) {
            // A BopPop chart labels only the first series.
            int seriesCount = bopPop ? Math.min(1, dataModel.getSeriesCount()) : dataModel.getSeriesCount();
            // Chart style 10 adds one point index past the end of the values, for the "other" bar
            // of a BopPop chart.
            boolean dirtyBopPop = seriesGroupNode.getChartStyle() == 10;
            ChartContext chartContext = getRoot();
            ChartDoc chartDoc = chartContext.getChartDoc();
            int pointCount = 0;
            Double[] seriesValues;

            for (int i = 0; i < seriesCount; i++) {
                seriesValues = dataModel.getValues((byte) 0, i, false);
                pointCount = seriesValues == null ? 0 : (seriesValues.length);
                pointCount += dirtyBopPop ? 1 : 0;

                int fileSeriesIndex = seriesGroupNode.getSeries(i).getDocIndex();
                for (int j = 0; j < pointCount; j++) {
                    // Null values inside the array are skipped, but the extra BopPop index lies
                    // past the array and is kept. Example: 4 values with style 10 give j = 0..4,
                    // and j = 4 becomes the "other" label when the category count is 4.
                    if (seriesValues != null && (j <= seriesValues.length - 1) && seriesValues[j] == null) {
                        continue;
                    }
                    DataFormatDoc dataFormatDoc = ((SeriesGroupNode) getParent()).getDataFormat(i, j);

                    boolean bopPopOtherLabel = dirtyBopPop & (j >= seriesGroupNode.getCategoryCount());

                    // Text is built only for points with at least one label flag set in the chart
                    // doc.
                    if (ChartLabelUtil.hasAnyLabelFlagAt(chartDoc, fileSeriesIndex, j)) {
                        String labelText = buildLabelText(chartContext, seriesGroupNode, i, j, bopPopOtherLabel);
                        if (labelText != null && !labelText.equals("")) {
                            addLabel(i, j, labelText, chartDoc, dataFormatDoc, bopPopOtherLabel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds labels for value objects.
     */
    private void addSeriesLabels() {
        // A hidden series group gets no value labels.
        if (!isShown()) {
            return;
        }
        ChartGroupView chartGroupView = (ChartGroupView) getParent().getParent().getParent();
        // The BopPop path is taken only when the chart is BopPop.
        if (((ChartFormatDoc) getLineFormat()).getChartType() == 10) {
            addLabels(true);
        } else {
            addLabels(false);
        }
    }

    private boolean isShown() {
        SeriesGroupNode seriesGroupNode = (SeriesGroupNode) getParent();
        return !seriesGroupNode.isHidden() ? true : false;
    }

    /**
     * Adds categories labels.
     */
    private void addCategoryLabels() {
        SeriesGroupNode seriesGroupNode = (SeriesGroupNode) getParent();
        // Every category gets a label, taken from the first series' category names.
        int pointCount = seriesGroupNode.getCategoryCount();
        if (seriesGroupNode.getSeriesCount() == 0) {
            return;
        }
        AttachedLabelRec alRec = new AttachedLabelRec();
        alRec.setShowValue(true);

        ChartContext chartContext = getRoot();
        int fileSeriesIndex = seriesIndexOf(0);
        String[] nameStringValue = chartContext.getCategoryLabels(fileSeriesIndex, false);
        if (nameStringValue == null) {
            nameStringValue = createDefaultNames();
        }

        for (int i = 0; i < pointCount; i++) {
            String labelText = null;
            // A category index past the end of the name list reuses the first name.
            if (i > nameStringValue.length - 1) {
                labelText = nameStringValue[0];
            } else {
                labelText = nameStringValue[i];
            }
            // Each label gets a TextDoc shaped by the category axis, built by
            // createDefaultTextDoc.
            LabelNode labelNode = new LabelNode(createDefaultTextDoc(), this);
            labelNode.setText(labelText);
            labelNode.setLabelType((byte) 12);
            labelNode.updateText();
            addAndUpdate(labelNode);
        }
    }

    /**
     * Names are "1" to "n" for n categories; zero categories give an empty array.
     */
    private String[] createDefaultNames() {
        SeriesGroupNode seriesGroupNode = (SeriesGroupNode) getParent();
        int pointCount = seriesGroupNode.getCategoryCount();
        String[] nameStringValue = new String[pointCount];
        for (int i = 0; i < pointCount; i++) {
            nameStringValue[i] = String.valueOf(i + 1);
        }
        return nameStringValue;
    }

    private ChartDoc getChartDoc() {
        NodeDoc lineFormatObj = (NodeDoc) getLineFormat();
        // The chart doc is reached through this node's format doc.
        return lineFormatObj.chartDoc;
    }

    /**
     * Sets LabelType.
     */
    public void setLabelType(byte labelType) {
        // The new type takes effect at the next update(), which chooses what to build by this
        // value.
        this.labelType = labelType;
    }

    /**
     * Find a LabelNode
     */
    public LabelNode findLabel(int rotation, int labelType) {
        int count = childCount();
        for (int i = 0; i < count; i++) {
            // Returns the first child whose rotation and type both match, or null if none does.
            LabelNode labelNode = (LabelNode) getChild(i);
            if (labelNode.getRotation() == rotation && labelNode.getLabelType() == labelType) {
                return labelNode;
            }
        }
        return null;
    }

    /**
     * Updates this node and its children.
     */
    @Override
    public void update() {
        updateTree();
        switch (getLabelType()) {
            case 0:
                // series value labels
                addSeriesLabels();
                break;
            case 1:
                // category labels
                addCategoryLabels();
                break;
            default:
                // Any other labelType adds no labels.
                break;
        }
    }

    public TextDoc createDefaultTextDoc() {
        TextDoc textDoc = null;
        ChartGroupView chartGroupView = (ChartGroupView) getParent().getParent().getParent();

        AxisDoc axisDoc = (AxisDoc) chartGroupView.getAxisView((byte) 0).getLineFormat();

        // A tick record gives a new TextDoc with auto mode off and the tick's rotation; a font
        // record alone also gives a new TextDoc, carrying the axis font.
        if (axisDoc.tick != null) {
            textDoc = new TextDoc(getChartDoc());
            textDoc.textRec.autoMode = false;
            textDoc.textRec.rotation = axisDoc.tick.rotation;
        }
        if (axisDoc.fontx != null) {
            if (textDoc == null) {
                textDoc = new TextDoc(getChartDoc());
            }
            textDoc.fontx = axisDoc.fontx;
        }
        if (textDoc == null) {
            // With neither record, the chart's default TextDoc object itself is returned, so a
            // change made to it reaches the shared default.
            textDoc = getChartDoc().defaultText.text;
        }

        return textDoc;
    }

    public byte getLabelType() {
        return labelType;
    }

    public int getMaxLabelWidth() {
        // The maximum starts at 0, so a node without children reports width 0, and likewise height
        // 0 below.
        int w = 0;
        int count = childCount();
        for (int i = 0; i < count; i++) {
            LabelNode node = (LabelNode) getChild(i);
            w = node.getWidth() > w ? node.getWidth() : w;
        }
        return w;
    }

    public int getMaxLabelHeight() {
        int h = 0;
        int count = childCount();
        for (int i = 0; i < count; i++) {
            LabelNode node = (LabelNode) getChild(i);
            h = node.getHeight() > h ? node.getHeight() : h;
        }
        return h;
    }
}
