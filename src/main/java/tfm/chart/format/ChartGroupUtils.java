/*
 * Static helper that reports whether a chart group's first format is a pie.
 */
package tfm.chart.format;

import com.tf.cvchart.doc.ChartGroupDoc;

public class ChartGroupUtils
{
    protected ChartGroupUtils()
    {
        // Prevent instantiation
    }

    public static boolean isFirstSeriesSet(ChartGroupDoc group) {
        // A null group gives false instead of throwing.
        return group != null ? group.getChartFormat(0).isPie() : false;
    }
    
}
