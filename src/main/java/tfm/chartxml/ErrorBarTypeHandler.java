/*
 * Sets the direction on the newest error bar series of the current series, taking the entry at
 * errorBarCount - 1 of getErrorBars for seriesIndex. Direction codes come in pairs: aux_family is
 * the plus code and aux_family + 1 is the minus code. For "both", the existing entry takes the
 * plus code, and a second series with the minus code is built, added and counted. Any other value
 * changes nothing.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerParentRec;

import org.xml.sax.Attributes;

/**
 * Sets the bar type of the current error bars from the <i>val</i> attribute ("both", "plus" or
 * "minus"). For "both", a second error bar series is created for the other direction.
 */
class ErrorBarTypeHandler extends ElementHandler {

    private final ChartXmlReader context;


    ErrorBarTypeHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        String str = atts.getValue("val");
        // An absent or empty val leaves the direction unchanged.
        if (str == null || str.length() == 0) {
            return;
        }

        // x error bars use the types 1 and 2, all others 3 and 4
        int aux_family = 3;
        if (context.chartOptions.xErrorBars) {
            aux_family = 1;
        }

        // Each branch reads the entry at errorBarCount - 1, so ErrorBarSeriesHandler must already
        // have added and counted the error bar series for this element.
        if (str.equals("both")) {
            ((SeriesDoc) context.chartDoc.getErrorBars(context.chartOptions.seriesIndex).get(context.chartOptions.errorBarCount - 1)).errorBar.direction = (byte) (aux_family);

            // The new minus series uses the same cap, count, value, error type, parent index and
            // line defaults that ErrorBarSeriesHandler uses.
            SeriesDoc sDoc = new SeriesDoc(context.chartDoc);
            sDoc.errorBar = new SerAuxErrBarRec();
            sDoc.errorBar.direction = (byte) (aux_family + 1);
            sDoc.errorBar.cap = true;
            sDoc.errorBar.count = 1;
            sDoc.errorBar.value = 1.0;
            sDoc.errorBar.errorType = 3;

            SerParentRec serParaent = new SerParentRec();
            serParaent.parentIndex = (short) (context.chartOptions.seriesIndex + 1); // one-based parent series
            sDoc.serParent = serParaent;

            sDoc.seriesRec.valueType = 1;

            sDoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            sDoc.seriesFormat.getDataFormatRec().setPointNumber((short) -1);
            sDoc.seriesFormat.lineFormat = new LineFormatRec();
            context.applyDefaultLine(sDoc.seriesFormat.lineFormat);

            sDoc.categoriesLink.referenceType = 1;

            context.chartDoc.addSeries(sDoc);

            // Counting the added series makes a later lookup at errorBarCount - 1 find this minus
            // entry.
            ++context.chartOptions.errorBarCount;
        } else if (str.equals("plus")) {
            ((SeriesDoc) context.chartDoc.getErrorBars(context.chartOptions.seriesIndex).get(context.chartOptions.errorBarCount - 1)).errorBar.direction = (byte) aux_family;
        } else if (str.equals("minus")) {
            ((SeriesDoc) context.chartDoc.getErrorBars(context.chartOptions.seriesIndex).get(context.chartOptions.errorBarCount - 1)).errorBar.direction = (byte) (aux_family + 1);
        }
    }

}
