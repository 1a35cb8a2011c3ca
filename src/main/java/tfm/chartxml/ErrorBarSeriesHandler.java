/*
 * On each element start, builds one error bar series for the series at chartOptions.seriesIndex
 * and appends it to the chart document. It then updates the shared chartOptions state that
 * ErrorBarTypeHandler reads: xErrorBars is cleared and errorBarCount goes up by one, so
 * ErrorBarTypeHandler can reach this new series as the entry at errorBarCount - 1 of getErrorBars.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;

import org.xml.sax.Attributes;

/**
 * Creates a new series for error bars of the current series and adds it to the chart document.
 */
class ErrorBarSeriesHandler extends ElementHandler {

    private final ChartXmlReader context;


    ErrorBarSeriesHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        SeriesDoc sDoc = new SeriesDoc(context.chartDoc);

        SerToCrtRec serToCrt = new SerToCrtRec();
        serToCrt.chartGroupIndex = context.chartOptions.groupIndex;
        sDoc.setSerToCrt(serToCrt);

        SerAuxErrBarRec errBar = new SerAuxErrBarRec();
        errBar.cap = true;
        errBar.count = 1;
        errBar.value = 1.0;
        // Error type 3 is only the starting value; ErrorBarValueTypeHandler overwrites errorType
        // on the error bars of the series when its element is read.
        errBar.errorType = 3;
        sDoc.errorBar = errBar;

        SerParentRec serPar = new SerParentRec();
        // The parent index is one-based: series index 0 is stored as 1.
        serPar.parentIndex = (short) (context.chartOptions.seriesIndex + 1);
        sDoc.serParent = serPar;

        sDoc.seriesRec.valueType = 1;

        sDoc.seriesFormat = new DataFormatDoc(context.chartDoc);
        sDoc.seriesFormat.getDataFormatRec().setPointNumber((short) -1);
        sDoc.seriesFormat.lineFormat = new LineFormatRec();
        context.applyDefaultLine(sDoc.seriesFormat.lineFormat);

        sDoc.categoriesLink.referenceType = 1;

        context.chartDoc.addSeries(sDoc);

        // reset the direction flag for these error bars
        context.chartOptions.xErrorBars = false;
        // ErrorBarTypeHandler relies on this count to find the newest entry at errorBarCount - 1.
        ++context.chartOptions.errorBarCount;
    }

}
