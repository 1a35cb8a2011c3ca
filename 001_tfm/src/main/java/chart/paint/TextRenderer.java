package chart.paint;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.common.util.PlatformInfo;

import tfm.chartview.ChartNode;
import tfm.chartview.LabelNode;
import tfm.chartview.SeriesGroupNode2;

public class TextRenderer extends TitlePainter {
	
	public TextRenderer (ChartNode m) {
		super(m);
	}

	// linked text (type 4) takes the index from its AI record or the series
	// data, other text from the chart's series format
	private short resolveColorIndex (TextDoc textDoc, int seriesIndex, int pointIndex) {
		short colorIndex = 0;
		if (textDoc.link != null && textDoc.link.type == 4) {
			AIRec ai = textDoc.ai;

			if (ai != null) {
				if (ai.isCustomFormat()) {
					colorIndex = ai.formatIndex;
				} else {
					byte[] chData = ((SeriesGroupNode2)(this.model.getParent().getParent())).getSeries(seriesIndex).getSeriesDoc().pointData.getData();
					// The point index selects which short is read from the series' point data.
					colorIndex = model.getRoot().readShort(chData, pointIndex);
				}
			}
		} else {
			if (model.getParent().getDocument() instanceof ChartFormatDoc) {
				ChartDoc chDoc = ((ChartFormatDoc)model.getParent().getDocument()).chartDoc;
				// Returns as soon as the series has a text format; otherwise the index stays 0.
				if (chDoc.getSeries(seriesIndex).textFormat != null) {
					return chDoc.getSeries(seriesIndex).textFormat.colorIndex;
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
