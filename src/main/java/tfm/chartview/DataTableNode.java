/*
 * Models a chart's data table as a container whose only child, at index 0, is the LegendNode built
 * from the table document's legend. update() clears the subtree, adds and updates that legend,
 * then derives the text format from the legend's font settings. The cell texts, row texts, border
 * flags and bounds rectangles are public fields that a renderer (the GridRenderer installed as
 * visitor) fills and reads. The other values are read each time from the DataTableDoc, the parent
 * PlotAreaNode or the root context.
 */
package tfm.chartview;

import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Rectangle;

import app.chart.view.LabelContext;
import chart.paint.ChartContext;
import chart.paint.GridRenderer;
import tfm.props.ShapeProperties;

public class DataTableNode extends ContainerNode {

	public String[][] textCells;
	public String[] textRows;
	public boolean[][] borderFlags;
	public LabelContext labelContext;
	public ShapeProperties chartFormat;
	public Rectangle headerBounds = new Rectangle();
	public Rectangle rowBounds = new Rectangle();
	public Rectangle outerBounds = new Rectangle();
	public Rectangle columnBounds = new Rectangle();
	public Rectangle extent = new Rectangle();
	private boolean showingKeys;

	public DataTableNode(Node node, ChartNode parent) {
		super(node, parent);
		// Replaces the GroupRenderer that the ContainerNode constructor installed.
		visitor = new GridRenderer(this);
		// The node must be a DataTableDoc; its record says whether the legend keys show.
		showingKeys = ((DataTableDoc) node).hasKeys();
	}

	/**
	 * Every size and style passed to setAll comes from getLegendNode(), so the legend child must
	 * exist first, which is why update() calls this last. The label context is fetched from the
	 * root only once, while the ShapeProperties object is created once and then reset on each
	 * call.
	 */
	private void applyFormats() {
		if (labelContext == null) {
			labelContext = getRoot().getLabelContext();
		}
		if (chartFormat == null) {
			chartFormat = new ShapeProperties("");
		}
		chartFormat.setAll(getLegendNode().defaultFontSize(), getLegendNode().getDefaultStyle(), (byte) 2, (byte) 2,
				getLegendNode().getTextFontSize(), true);
	}

	private DataTableDoc getDataTableDoc() {
		return (DataTableDoc) getLineFormat();
	}

	/**
	 * Maps a line pattern code to a width: code 1 gives 2 and code 2 gives 3. Any other code, or a
	 * null record (read as code 0), gives 1.
	 */
	private int lineWidthIndex(LineFormatRec record) {
		short code = record == null ? (short) 0 : record.pattern;
		int lineWidth = 1;
		switch (code)
		{
		case 1:
			lineWidth = 2;
			break;
		case 2:
			lineWidth = 3;
			break; 
		default:
			break;
		}
		return lineWidth;
	}

	public LegendNode getLegendNode() {
		// Depends on update() having added the legend first, so it sits at index 0. Before any
		// update the child list is empty and get(0) throws.
		return (LegendNode) getChild(0);
	}

	public Rectangle getLegendBounds() {
		return getLegendNode().getBounds();
	}

	public int getSeriesIndex() {
		// Requires the parent to be a PlotAreaNode, and returns the count reported by the first
		// chart group in its group list.
		return ((ChartGroupView) ((PlotAreaNode) getParent()).getAxisListNode().getChild(0)).getCount();
	}

	public FrameDoc getLegendFrame() {
		return ((LegendDoc) getLegendNode().getLineFormat()).frame;
	}

	/**
	 * Does the table show horizontal border.
	 */
	public boolean hasHorizontalBorder() {
		return getDataTableDoc().hasHorizontalBorder();
	}

	/**
	 * Does the table show vertical border.
	 */
	public boolean hasVerticalBorder() {
		return getDataTableDoc().hasVerticalBorder();
	}

	public boolean hasOutline() {
		return getDataTableDoc().hasOutline();
	}

	public boolean hasKeys() {
		return getDataTableDoc().hasKeys();
	}

	/**
	 * Does the table show legend keys.
	 */
	public boolean isShowingKeys() {
		// Unlike hasKeys(), which reads the document on every call, this returns the value
		// captured in the constructor.
		return showingKeys;
	}

	public int lookupIndex(ChartContext root, int seriesIndex, int offset) {
		// seriesIndex is the document's series index; the format of the value cell at offset is
		// read through that series' value range.
		SeriesDoc series = root.getChartDoc().getSeries(seriesIndex);
		// Yields 0 when the chart has no range reader or the series has no value formula.
		return series.chartDoc.rangeReader == null || series.valuesLink.getFormula() == null ? 0
				: series.chartDoc.rangeReader.getCellAttribute(series.valuesLink.getFormula(), offset);
	}

	public String formatValue(ChartContext root, int format, double value) {
		com.tf.spreadsheet.doc.format.CellFormat record;
		// The format is resolved in two steps: the chart's cell format table gives a record, and
		// that record's format index selects the workbook's pattern bytes. The number is then
		// formatted using the workbook's 1904 date setting.
		record = root.getCellFormats().getFormat(format);

		boolean dateMode = root.isDate1904();
		byte[] code = root.getSheet().getWorkbook().getFormatManager().getFormat(record.getFormatIndex()).getPattern();
		return new String(root.getFormatContext().formatNumber(code, value, dateMode, true));
	}

	@Override
	public Rectangle getClipBounds() {
		LegendDoc legend = (LegendDoc) getLegendNode().getLineFormat();
		FrameDoc frame = legend.frame;
		int lineWidth = lineWidthIndex(frame == null ? null : frame.lineFormat);
		// The same extent rectangle is reused and returned on every call, grown by the legend
		// frame's line width; for example, bounds of 100x40 with pattern 1 give 102x42.
		extent.setBounds(getBounds());
		extent.width += lineWidth;
		extent.height += lineWidth;
		return extent;
	}

	@Override
	public void update() {
		updateTree();
		LegendNode legendNode = new LegendNode(getDataTableDoc().legend, this);
		// The legend is created and added even when keys are hidden, so getLegendNode() still
		// finds it at index 0.
		legendNode.setVisible(hasKeys());
		addChild(legendNode);
		legendNode.update();
		applyFormats();
	}

	/**
	 * Is the X axis view of the first chart group present and inverted.
	 */
	public boolean hasLegendText() {
		ChartGroupView view = ((PlotAreaNode) getParent()).getAxisList(0);
		// True only when axis view 0 of the first chart group exists and reports itself inverted.
		return view.getAxisView((byte) 0) != null && view.getAxisView((byte) 0).isInverted();
	}

	public int getColumnCount() {
		// One column per point of the root chart view.
		return getRoot().getChartView().getPointCount();
	}

	public Rectangle getHeaderBounds() {
		return headerBounds;
	}

	public Rectangle getRowBounds() {
		return rowBounds;
	}

	public Rectangle getColumnBounds() {
		return columnBounds;
	}

	public Rectangle getOuterBounds() {
		return outerBounds;
	}

	public String[][] getTextCells() {
		return textCells;
	}

	public String[] getTextRows() {
		return textRows;
	}

	public boolean[][] getBorderFlags() {
		return borderFlags;
	}

	public LabelContext getFormatNodeValue()
	{
		return labelContext;
	}

	public ShapeProperties getChartFormat() {
		return chartFormat;
	}

}
