package tfm.chartxml;

import com.tf.drawing.DrawingContainer;

import tfm.drawingml.CustomDash;

/**
 * Helpers of the chart part reader for what the chart's binary model keeps in another form than
 * DrawingML: line dashes and the drawing of shapes over a chart.
 */
class ChartXmlUtil {

    private ChartXmlUtil() {
    }

    /**
     * The chart line pattern of a custom dash. The chart's line records know only the preset
     * patterns, and a custom dash draws as a dash (pattern 1), as the custom dash style 6 does.
     */
    static short toLinePattern(CustomDash dash) {
        return dash == null ? (short) 0 : (short) 1;
    }

    /**
     * Called once the shapes drawn over a chart are read. Their places are fixed as each anchor
     * closes (ChartDrawingPart), relative to the chart's size, so nothing is left to move.
     */
    static void adjustDrawing(DrawingContainer root) {
    }
}
