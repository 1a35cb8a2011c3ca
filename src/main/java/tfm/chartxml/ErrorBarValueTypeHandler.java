/*
 * Maps the val keyword to an error type code from 1 to 5 and writes that code to every series in
 * the list that getErrorBars returns for chartOptions.seriesIndex.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.SeriesDoc;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Changes the value type of all error bars of the current series. Unknown values are ignored.
 */
class ErrorBarValueTypeHandler extends ElementHandler {

    private final ChartXmlReader context;


    ErrorBarValueTypeHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        String str = atts.getValue("val");
        if (str == null || str.length() == 0) {
            return;
        }

        byte type = 0;
        if (str.equals("percentage")) {
            type = 1;
        } else if (str.equals("fixedVal")) {
            type = 2;
        } else if (str.equals("stdDev")) {
            type = 3;
        } else if (str.equals("cust")) {
            type = 4;
        } else if (str.equals("stdErr")) {
            type = 5;
        } else {
            // An unrecognised keyword returns before any series is touched, so each error bar
            // keeps its current errorType.
            return;
        }

        // Every entry in the list gets the same code, so all error bars of the series share one
        // value type.
        ArrayList list = context.chartDoc.getErrorBars(context.chartOptions.seriesIndex);
        for (int i = 0; i < list.size(); i++) {
            ((SeriesDoc) list.get(i)).errorBar.errorType = type;
        }
    }

}
