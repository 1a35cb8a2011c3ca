/*
 * Sets the placement of data labels on the linked text object, creating that text when none exists
 * yet. The parent element chooses the level: dLbls applies to the whole last series read, and dLbl
 * to the point at the reader's current point index. After placement the text gets a new frame with
 * its format reset.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;

import org.xml.sax.Attributes;

/**
 * Handles data label positions
 */
class DataLabelPositionHandler extends ElementHandler {
	private final ChartXmlReader context;

	DataLabelPositionHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		TextDoc textDoc;
		if (context.getParentName().equals("dLbls")) {
			/* Series level. */
			textDoc = context.chartDoc.findLinkedText(context.chartDoc.getSeriesCount() - 1);
			// A missing series label is created with reset formatting and linked to the last
			// series with link type 4. Point index -1 marks it as the series-level label, matching
			// the lookup that takes no point.
			if (textDoc == null) {
				textDoc = new TextDoc(context.chartDoc);
				context.resetTextFormat(textDoc);
				textDoc.objectLink = new ObjectLinkRec();
				textDoc.objectLink.linkType = 4;
				textDoc.objectLink.seriesIndex = (short)(context.chartDoc.getSeriesCount() - 1);
				textDoc.objectLink.pointIndex = -1;
				context.chartDoc.addText(textDoc);
			}
		} else if (context.getParentName().equals("dLbl")) {
			/* Data point level. */
			textDoc = context.chartDoc.findLinkedText(context.chartDoc.getSeriesCount() - 1, context.chartOptions.pointIndex);
			// As in the series case, but the link carries the current point index, so the label
			// belongs to that point.
			if (textDoc == null) {
				textDoc = new TextDoc(context.chartDoc);
				context.resetTextFormat(textDoc);
				textDoc.objectLink = new ObjectLinkRec();
				textDoc.objectLink.linkType = 4;
				textDoc.objectLink.seriesIndex = (short)(context.chartDoc.getSeriesCount() - 1);
				textDoc.objectLink.pointIndex = context.chartOptions.pointIndex;
				context.chartDoc.addText(textDoc);
			}
		} else {
			/* Unexpected */
			return;
		}

		String att;
		// Each known val maps to its placement code; for example, ctr gives 3 and outEnd gives 1.
		// A missing or unknown value keeps the text's existing placement.
		if ((att = atts.getValue("val")) != null) {
			if (att.equals("b")) {
				textDoc.textRec.setPlacement((byte)6);
			} else if (att.equals("bestFit")) {
				textDoc.textRec.setPlacement((byte)9);
			} else if (att.equals("ctr")) {
				textDoc.textRec.setPlacement((byte)3);
			} else if (att.equals("inBase")) {
				textDoc.textRec.setPlacement((byte)4);
			} else if (att.equals("inEnd")) {
				textDoc.textRec.setPlacement((byte)2);
			} else if (att.equals("l")) {
				textDoc.textRec.setPlacement((byte)7);
			} else if (att.equals("outEnd")) {
				textDoc.textRec.setPlacement((byte)1);
			} else if (att.equals("r")) {
				textDoc.textRec.setPlacement((byte)8);
			} else if (att.equals("t")) {
				textDoc.textRec.setPlacement((byte)5);
			}
		}

		// Assigning a new frame replaces any frame the text already had.
		textDoc.frame = new FrameDoc(context.chartDoc);

		context.resetFrameFormat(textDoc.frame);
	}

}
