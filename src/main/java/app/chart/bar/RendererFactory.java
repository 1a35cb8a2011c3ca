/*
 * Picks the renderer for a chart group from the chart type code in the group's ChartFormatDoc and
 * from whether that format has a 3D record. For bar and column types, it also reads the taper and
 * rounded flags of the data format's extra record. Codes 2 and 5 share the scatter choice, and any
 * unlisted code falls back to the column choice.
 */
package app.chart.bar;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.rec.ExtraRec;

import tfm.chartview.ScaleNode;

public class RendererFactory {
    
    public static final BarLayoutBase createRenderer(ScaleNode groupNode) {
        ChartFormatDoc form = (ChartFormatDoc) groupNode.getLineFormat();
        byte type = form.getChartType();
        ExtraRec extra = null;
        // With no data format, extra stays null, and the bar and column choices then depend on the
        // 3D flag alone.
        if (form.dataFormat != null) {
            extra = form.dataFormat.extra;
        }
        boolean dim3D = form.chart3D != null;
        BarLayoutBase result;

        switch (type) {
            case 6:
                result = createAreaRenderer(groupNode, dim3D);
                break;
            case 1:
                result = createBarRenderer(groupNode, extra, dim3D);
                break;
            case 0:
                result = createColumnRenderer(groupNode, extra, dim3D);
                break;
            case 7:
                result = createLineRenderer(groupNode, dim3D);
                break;
            case 3:
                result = new SurfaceRenderer(groupNode);
                break;
            case 2:
                result = createScatterRenderer(groupNode, dim3D);
                break;
            case 5:
                result = createScatterRenderer(groupNode, dim3D);
                break;
            case 8:
                result = new PieChartRenderer(groupNode);
                break;
            case 4:
                result = new PieSliceRenderer(groupNode);
                break;
            case 10:
                result = new BopPopRenderer(groupNode);
                break;
            case 14:
                result = new LinePathRenderer(groupNode);
                break;
            case 11:
                result = new BubbleRenderer(groupNode);
                break;
            case 9:
                result = new SimpleConnectorRenderer(groupNode);
                break;
            case 15:
            	result = new DefaultBarRenderer(groupNode);
                break;
            default:
                result = createColumnRenderer(groupNode, extra, dim3D);
                break;
        }

        return result;
    }

    /**
     * Without 3D, RectangleRendererBase is used whatever the extra record says. With 3D, taper 0
     * gives RingRenderer when rounded and ColumnRenderer otherwise. Taper 1 gives CircleRenderer
     * when rounded and PolygonRenderer otherwise, and any other taper gives ColumnRenderer.
     */
    private static BarLayoutBase createColumnRenderer(ScaleNode groupNode, ExtraRec extra, boolean dim3D) {
        BarLayoutBase result;
        if (extra == null) {
            result = dim3D ? new ColumnRenderer(groupNode) : new RectangleRendererBase(groupNode);
        } else {
            byte type = extra.taper;
            boolean dim2D = extra.rounded;
            result = dim3D ? type == 0 
                            ? dim2D ? new RingRenderer(groupNode) : new ColumnRenderer(groupNode) : type == 1
                            ? dim2D ? new CircleRenderer(groupNode) : new PolygonRenderer(groupNode) : new ColumnRenderer(groupNode) : new RectangleRendererBase(groupNode);
        }
        return result;
    }

    /**
     * 3D line groups get BarBorderRenderer, and flat ones get BarSeriesRenderer.
     */
    private static BarLayoutBase createLineRenderer(ScaleNode groupNode, boolean dim3D) {
        BarLayoutBase result;
        result = dim3D ? new BarBorderRenderer(groupNode) : new BarSeriesRenderer(groupNode);
        return result;
    }

    /**
     * Without 3D, BarShapeRenderer is used. With 3D, taper 0 gives CircularAreaRenderer when
     * rounded and Bar3DRenderer otherwise. Tapers 1 and 2 give CircularBarRenderer when rounded
     * and BoxBarRenderer otherwise, and any other taper gives Bar3DRenderer. Unlike the column
     * choice, taper 2 is treated like taper 1 here.
     */
    private static BarLayoutBase createBarRenderer(ScaleNode groupNode, ExtraRec extra, boolean dim3D) {
        BarLayoutBase result;
        if (extra == null) {
            result = dim3D ? new Bar3DRenderer(groupNode) : new BarShapeRenderer(groupNode);
        } else {
            byte type = extra.taper;
            boolean dim2D = extra.rounded;
            result = dim3D ? type == 0 
                            ? dim2D ? new CircularAreaRenderer(groupNode) : new Bar3DRenderer(groupNode) : type != 1 && type != 2
                            ? new Bar3DRenderer(groupNode) : dim2D ? new CircularBarRenderer(groupNode) : new BoxBarRenderer(groupNode) : new BarShapeRenderer(groupNode);
        }
        return result;
    }

    /**
     * 3D area groups get FlatBarRenderer, and flat ones get StackedBarRenderer.
     */
    private static BarLayoutBase createAreaRenderer(ScaleNode groupNode, boolean dim3D) {
        BarLayoutBase result;
        result = dim3D ? new FlatBarRenderer(groupNode) : new StackedBarRenderer(groupNode);
        return result;
    }

    /**
     * 3D scatter groups get MarkerRenderer, and flat ones get ConnectorRenderer, which places
     * markers and joins them.
     */
    private static BarLayoutBase createScatterRenderer(ScaleNode groupNode, boolean dim3D) {
        BarLayoutBase result;
        result = dim3D ? new MarkerRenderer(groupNode) : new ConnectorRenderer(groupNode);
        return result;
    }
}
