/*
 * Creates the chart's data table and gives its legend default settings: fixed flags, spacing and
 * dock mode, and the data-table flag on. All table borders and keys are turned off, and the legend
 * gets a new frame with the reader's line format and fixed area colors.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;

import org.xml.sax.Attributes;

/**
 * Handles the data table
 */
class DataTableHandler extends ElementHandler {
	private final ChartXmlReader context;

	DataTableHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		DataTableDoc dtDoc = new DataTableDoc(context.chartDoc);
		// Assigning replaces any data table set by an earlier element.
		context.chartDoc.dataTable = dtDoc;

		LegendDoc legend = dtDoc.legend;
		context.resetTextFormat(legend.text);

		legend.legendRec.flags = (byte)0x3f;
		legend.legendRec.spacing = 1;
		legend.legendRec.dockMode = (byte)7;
		legend.legendRec.setDataTable(true);

		legend.pos.topLeftMode = (byte)3;

		/*
		 * Set all the bitfields to false.
		 */
		dtDoc.dataTableRec.setOutline(false);
		dtDoc.dataTableRec.setHorizontalBorder(false);
		dtDoc.dataTableRec.setVerticalBorder(false);
		dtDoc.dataTableRec.setShowKeys(false);

		dtDoc.legend.text.textRec.setFlags((short)48);

		legend.frame = new FrameDoc(context.chartDoc);

		// The line format is applied through the reader with its second argument true. The area is
		// then marked non-automatic and given fixed foreground and background color indexes.
		context.applyLineFormat(legend.frame.lineFormat, true);
		legend.frame.areaFormat.auto = false;
		legend.frame.areaFormat.foregroundIndex = 0;
		legend.frame.areaFormat.backgroundIndex = 0x39;
	}

}
