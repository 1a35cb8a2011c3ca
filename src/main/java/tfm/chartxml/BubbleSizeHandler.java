/*
 * Ends a bubble-size element by giving the chart's last series a category link when it has none,
 * or when its link has no formula. The new link is an AIRec built with 3 and reference type 1. The
 * series' category count is copied from its value count, and a fresh SerFmtRec with zero flags
 * replaces its format.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

class BubbleSizeHandler extends ElementHandler {
    private final ChartXmlReader context;

    BubbleSizeHandler(ChartXmlReader cr) {
        this.context = cr;
    }

    @Override
    public void endElement(String uri) {
        if (this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).categoriesLink == null || this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).categoriesLink.getFormula() == null) {
            AIRec catAIRec = new AIRec((byte)3);
            catAIRec.referenceType = 1;
            // No category data was read, so the category count simply mirrors the value count; for
            // example, 5 values give 5 categories.
            this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).seriesRec.categoryCount = this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).seriesRec.valueCount;
            this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).categoriesLink = catAIRec;
            this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).seriesFormat.serFmt = new SerFmtRec();
            this.context.chartDoc.getSeries(this.context.chartDoc.getSeriesCount() - 1).seriesFormat.serFmt.flags = 0;
        }
    }
}
