/*
 * Parses val as a short and stores it as the pie explosion of either one data point or the last
 * series' format. It then raises the explosion on the data format of that series' chart format, so
 * that format holds the largest value seen. A parse failure is logged and nothing changes. All
 * lookups go through the last series of the chart document, so that series must exist before this
 * element is read.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;

import org.xml.sax.Attributes;

/**
 * Sets the pie explosion of a data point (inside a &lt;dPt> parent) or of the whole last series.
 * The chart format of the series keeps the largest explosion value.
 */
class ExplosionHandler extends ElementHandler {

    private final ChartXmlReader context;


    ExplosionHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        short value = 0;
        try {
            value = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            return;
        }

        if (context.getParentName().equals("dPt")) {
            // Inside dPt, the data format is looked up with chartOptions.seriesIndex. If none is
            // found, createDataFormat makes one for the last series.
            DataFormatDoc dataFormat = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).getDataFormat(context.chartOptions.seriesIndex);
            if (dataFormat == null) {
                dataFormat = context.createDataFormat(context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1));
            }
            // A PieFormatRec is created on demand so the explosion has somewhere to go.
            if (dataFormat.pieFormat == null) {
                dataFormat.pieFormat = new PieFormatRec();
            }
            dataFormat.pieFormat.explosion = value;
        } else {
            if (context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.pieFormat == null) {
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.pieFormat = new PieFormatRec();
            }
            context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.pieFormat.explosion = value;
        }

        // The chart format is found in the current chart group by the last series' chart format
        // index.
        DataFormatDoc dataFormat = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getChartFormat(
            context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).getChartFormatIndex()).dataFormat;
        if (dataFormat.pieFormat == null) {
            dataFormat.pieFormat = new PieFormatRec();
        }
        // Only a larger value replaces the stored one: values 10, 25, then 5 leave 25.
        if (dataFormat.pieFormat.explosion < value) {
            dataFormat.pieFormat.explosion = value;
        }
    }

}
