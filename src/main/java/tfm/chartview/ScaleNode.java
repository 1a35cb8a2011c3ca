/*
 * Plot area node whose children are data markers. A layout object from RendererFactory, created by
 * initAxis, positions them, so initAxis must run before layoutAxis or any range or axis query.
 * layoutAxis then sizes the clip rectangle from the chart group's legend view.
 */
package tfm.chartview;

import com.tf.cvchart.doc.Node;

import app.chart.bar.BarLayoutBase;
import app.chart.bar.RendererFactory;
import chart.paint.ChartAreaPainter;
import tfm.plot.PlotPoint;

import java.awt.Rectangle;

public class ScaleNode extends ContainerNode {

    private Rectangle bounds = new Rectangle();

    private BarLayoutBase axis;

    public ScaleNode(Node doc, ChartNode parent) {
        super(doc, parent);
        visitor = new ChartAreaPainter(this);
    }

    @Override
    public Rectangle getClipBounds() {
        return bounds;
    }

    /**
     * Scans the children from last to first for the point index; a negative series matches any
     * series. Pie slices match on bin index, pie shapes only with segment type 4 or 5, and other
     * markers on series index.
     */
    public BaseDataView findMarker(int point, int series) {
        int count = childCount();
        for (int i = count - 1; i >= 0; --i) {
            BaseDataView child = (BaseDataView) getChild(i);
            if (child.getPointIndex() != point) {
                continue;
            }
            if (child instanceof PieSliceView && (series < 0 || ((PieSliceView) child).getBinIndex() == series)) {
                return child;
            }
            if (series >= 0 && child.getSeriesIndex() != series) {
                continue;
            }
            if (child instanceof PieShapeView) {
                PieShapeView ps = (PieShapeView) child;
                if ((ps.getSegmentType() == 4) || (ps.getSegmentType() == 5)) {
                    return child;
                }
            } else {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns a copy of the layout's point, or null, so callers can change it without altering the
     * layout.
     */
    public PlotPoint getLeftRange(int x, int series) {
        PlotPoint p = axis.getPoint(x, series);
        return p != null ? p.copy() : null;
    }

    public PlotPoint getRightRange(int x, int series) {
        PlotPoint p = axis.getAltPoint(x, series);
        return p != null ? p.copy() : null;
    }

    /**
     * Does nothing; rebuilding and layout happen in layoutAxis.
     */
    @Override
    public void update() {
    }

    public void initAxis() {
        axis = RendererFactory.createRenderer(this);
        axis.initialize();
    }

    public void layoutAxis() {
        updateTree();
        axis.layout();
        axis.render();
        axis.onRenderDone();

        FrameNode legend =
            ((ChartGroupView) getParent().getParent().getParent()).getLegendView();
        // The clip width is one pixel wider than the legend view, which is read from the
        // ChartGroupView three levels up.
        bounds.setSize(legend.getWidth() + 1, legend.getHeight());
    }

    public double getAxisMin() {
        return axis.getBarWidth();
    }

    public double getAxisMax() {
        return axis.getGap();
    }

}
