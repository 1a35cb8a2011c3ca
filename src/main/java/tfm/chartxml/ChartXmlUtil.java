package tfm.chartxml;

import com.tf.drawing.DrawingContainer;

/**
 * Helpers of the chart part reader for what the chart's binary model keeps in another form than
 * DrawingML: line dashes and the drawing of shapes over a chart.
 */
class ChartXmlUtil {

    private ChartXmlUtil() {
    }

    /**
     * The chart line pattern nearest to a custom dash, given as the lengths of its dashes and
     * spaces in line widths: 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot. A dash no longer
     * than two line widths counts as a dot.
     */
    static short toLinePattern(float[] dash) {
        int dashes = 0;
        int dots = 0;
        for (int i = 0; dash != null && i < dash.length; i += 2) {
            if (dash[i] <= 2f) {
                dots++;
            } else {
                dashes++;
            }
        }
        if (dashes + dots == 0) {
            return 0;
        } else if (dots == 0) {
            return 1;
        } else if (dashes == 0) {
            return 2;
        }
        return dots == 1 ? (short) 3 : (short) 4;
    }

    /**
     * Called once the shapes drawn over a chart are read. Their places are fixed as each anchor
     * closes (ChartDrawingPart), relative to the chart's size, so nothing is left to move.
     */
    static void adjustDrawing(DrawingContainer root) {
    }
}
