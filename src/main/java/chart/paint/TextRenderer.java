package chart.paint;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.common.util.PlatformInfo;

import tfm.chartview.ChartNode;
import tfm.chartview.LabelNode;
import tfm.chartview.SeriesGroupNode;

public class TextRenderer extends TitlePainter {
	
	public TextRenderer (ChartNode m) {
		super(m);
	}

	// linked text (type 4) takes the index from its AI record or the series
	// data, other text from the chart's series format
	private short resolveColorIndex (TextDoc textDoc, int seriesIndex, int pointIndex) {
		short colorIndex = 0;
		if (textDoc.objectLink != null && textDoc.objectLink.linkType == 4) {
			AIRec ai = textDoc.ai;

			if (ai != null) {
				if (ai.isCustomFormat()) {
					colorIndex = ai.formatIndex;
				} else {
					SeriesDoc series = ((SeriesGroupNode)(this.model.getParent().getParent())).getSeries(seriesIndex).getSeriesDoc();
					// The point index selects the cell of the series' value range whose format is read.
					if (series.chartDoc.rangeReader != null && series.valuesLink.getFormula() != null) {
						colorIndex = series.chartDoc.rangeReader.getCellAttribute(series.valuesLink.getFormula(), pointIndex);
					}
				}
			}
		} else {
			if (model.getParent().getDoc() instanceof ChartFormatDoc) {
				ChartDoc chDoc = ((ChartFormatDoc)model.getParent().getDoc()).chartDoc;
				// Returns the format of the series' values when it has a value link; otherwise the index stays 0.
				if (chDoc.getSeries(seriesIndex).valuesLink != null) {
					return chDoc.getSeries(seriesIndex).valuesLink.formatIndex;
				}
			}
		}
		return colorIndex;
	}

	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		LabelNode a = (LabelNode)model;

                // The resolved color index is stored into the properties only on Dalvik, and this
                // happens before the title content paints.
                if( PlatformInfo.isDalvik()){
                    	a.getTextStyle().setLength(resolveColorIndex(a.getTextDoc(), a.getSeriesIndex(), a.getPointIndex()));
                }
		super.renderContent(r);
		if (a.isVisible()) {
			a.getLabelFormat().render(r);
		}
	}
}
