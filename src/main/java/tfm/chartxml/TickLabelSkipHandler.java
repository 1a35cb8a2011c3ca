package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.TickRec;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import tfm.chart.format.ChartLabelUtil;

import org.xml.sax.Attributes;

/**
 * Handles tickLblSkip inside catAx or serAx: the number of categories between tick labels. It
 * stores the parsed value on that axis's range and, when needed, creates the tick record and the
 * axis extension.
 */
class TickLabelSkipHandler extends ElementHandler {
	private final ChartXmlReader context;
	
	TickLabelSkipHandler(ChartXmlReader context) {
		this.context = context;
	}
	
	@Override
	public void startElement(String uri, Attributes atts) {
		final short val;
		// Short.parseShort throws NumberFormatException for a missing, non-numeric or out-of-range
		// val (e.g. 40000), so all three are logged and skipped.
		try {
			val = Short.parseShort(atts.getValue("val"));
		} catch(NumberFormatException e) {
			CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
			return;
		}
		final AxisDoc axis;
		if (context.getCurrentName().equals("catAx")) {
			axis = context.chartDoc.getChartGroup(context.chartOptions.groupIndex).getCategoryAxis();
		} else if (context.getCurrentName().equals("serAx")) {
			axis = context.chartDoc.getChartGroup(context.chartOptions.groupIndex).getSeriesAxis();
		} else return;
		// The default tick record is created only once, so values set earlier are kept.
		if (axis.tick == null) {
			axis.tick = new TickRec((byte)2, (byte)0, (byte)3);
		}
		axis.catSerRange.labelInterval = val;
		// The axis extension is needed only for values other than 1. It is created once per axis.
		if (val != 1 && axis.axisExtDoc == null) {
			axis.axisExtDoc = ChartLabelUtil.createAxisExt(context.chartDoc);
		}
	}
}
