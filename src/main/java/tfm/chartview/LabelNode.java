/*
 * Holds a chart label's text, type, visibility and indices, and draws through a TextRenderer. When
 * the label is visible, init() finds the owning SeriesGroupNode two levels up and wraps the
 * selected series in an IndexedDataSeriesDoc. It builds a SeriesStyleNode from that, which
 * getLabelFormat() returns, and creates the label's own bounds.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;

import java.awt.Rectangle;

import chart.paint.TextRenderer;
import tfm.chartlabel.ChartLabelUtil;

/**
 * Provides the text of a label. When visible, the label's format is taken
 * from a SeriesStyleNode built in init().
 */

public class LabelNode extends TextNode {

	private SeriesStyleNode label;
	private Rectangle bounds;
	/**
	 * Doubles as the series index: setSeriesIndex, setRotation, getSeriesIndex and getRotation2
	 * all use this field.
	 */
	private int rotation;
	/**
	 * Doubles as the point and category index; setOffset and setPointIndex both write it.
	 */
	private int offset;
	private boolean visible;
	private String text;
	private byte labelType;
	private boolean autoText;

	public LabelNode(Node labelFormat, ChartNode parent) {
		super(labelFormat, parent);
		visitor = new TextRenderer(this);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSeriesIndex(int index) {
		rotation = index;
	}

	public void setPointIndex(int index) {
		offset = index;
	}

	public int getSeriesIndex() {
		return rotation;
	}

	public int getCategoryIndex() {
		return offset;
	}

	public int getPointIndex() {
		return offset;
	}

	public void setLabelType(byte labelType) {
		this.labelType = labelType;
	}

	public byte getLabelType() {
		return labelType;
	}

	public void setAutoText(boolean autoText) {
		this.autoText = autoText;
	}

	public boolean isAutoText() {
		return autoText;
	}

	/** The data label placement of the label's text. */
	public byte getPosition() {
		return (byte) getTextDoc().textRec.getPlacement();
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * The bounds rectangle exists only after init() has run on a visible label, so this needs that
	 * call first.
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds.setBounds(bounds);
	}

	/**
	 * Construct a host series to hold the label's format.
	 */
	public void init() {
		if (isVisible()) {
			SeriesGroupNode parent = ((SeriesGroupNode) getParent().getParent());

			// In a group with overlap the offset field gives the point index; otherwise the series
			// index is reused.
			int pointIndex = parent.hasOverlap() ? isSpecialType() : getRotation2();
			SeriesDoc series = parent.getSeries(getRotation2()).getSeriesDoc();

			IndexedDataSeriesDoc indir = new IndexedDataSeriesDoc(getRoot().getChartDoc(),
																  pointIndex,
																  series);
			label = new SeriesStyleNode(indir, this);
			label.setPointIndex(pointIndex);
			label.setSmooth(parent.hasOverlap());

			label.setSubtype((byte) 2);
			// A bubble group gives points past its category range type 4; for example, with 5
			// categories an offset of 5 or more picks type 4. Any other label takes its mode from
			// ChartLabelUtil.
			boolean bubble = parent.isBubble() && isSpecialType() >= parent.getCategoryCount();
			label.setType(bubble ? (byte) 4 :
					ChartLabelUtil.resolveLabelMode(
                            getRoot(),
                            (ChartFormatDoc) parent.getLineFormat(),
                            parent.getSeriesCount(), false));

			bounds = new Rectangle();
		}
	}

	@Override
	public String getLabelText() {
		return text;
	}

	public int isSpecialType() {
		return offset;
	}

	public int getRotation2() {
		return rotation;
	}

	public byte getStyle() {
		return (byte) ((TextDoc) getLineFormat()).textRec.getPlacement();
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Returns the label's own bounds when visible, else the node bounds.
	 */
	@Override
	public Rectangle getLabelBounds() {
		// A visible label returns the rectangle created in init(), which is null until that call.
		return isVisible() ? bounds : getBounds();
	}

	/**
	 * The series node holding the label's format, built by init().
	 */
	public SeriesStyleNode getLabelFormat() {
		return label;
	}

}
