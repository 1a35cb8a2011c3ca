/*
 * Reports a font's ascent as a positive size, read from Android font metrics.
 */
package tfm.chart;

import android.graphics.Paint;

import app.chart.view.ScaleProvider;

public class AscentMetrics extends ScaleProvider {

    private Paint.FontMetrics metrics;
    
    AscentMetrics(Paint.FontMetrics metrics) {
        this.metrics = metrics;
    }
    
    /* (non-Javadoc)
     * @see app.chart.view.ScaleProvider#getSize()
     */
    @Override
    public float getSize() {
        // Ascent is negative above the baseline, so an ascent of -12.5 is returned as 12.5.
        return -metrics.ascent;
    }

}
