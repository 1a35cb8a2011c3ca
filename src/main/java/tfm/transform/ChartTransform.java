package tfm.transform;

import chart.projection.PlotMargins;
import chart.projection.ProjectionLayout;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;
import tfm.geometry.Vector3;
import tfm.plot.PlotPoint;

/**
 * Places the values of an axis group in its plot area. A point is given by its category (or x
 * value), its series and its value; in the cube of the group it lies at the fractions of the
 * three axes' ranges (x along the categories, y along the values, z along the series), scaled by
 * the cube's spans in 3-D. A 2-D group maps the cube's front face onto the plot area (the
 * categories going up the plot when the bars are horizontal); a 3-D group projects the cube.
 */
public class ChartTransform {

    private final ChartGroupView view;
    private final ProjectionLayout projection;

    public ChartTransform(ChartGroupView view) {
        this.view = view;
        this.projection = new ProjectionLayout(view);
    }

    private boolean is3D() {
        return view.get3DRec() != null && ((com.tf.cvchart.doc.ChartGroupDoc) view.getLineFormat()).is3D();
    }

    /** Whether the categories run up the plot (horizontal bars). */
    private boolean isTransposed() {
        AxisView axis = view.getAxisView((byte) 0);
        return axis != null && axis.mapPlacement() == 1;
    }

    /**
     * The fraction of an axis' range at a value: 0 at its minimum, 1 at its maximum, the other way
     * round on a reversed axis; on a logarithmic axis the fraction of the logarithms.
     */
    private double fraction(byte axisId, double value) {
        AxisView axis = view.getAxisView(axisId);
        if (axis == null) {
            return axisId == 2 ? 0.5 : value;
        }
        double min = axis.getMinValue();
        double max = axis.getMaxValue();
        if (axis.isTextRotated()) {
            value = value > 0 ? Math.log10(value) : min;
        }
        double f = max == min ? 0 : (value - min) / (max - min);
        return axis.isInverted() ? 1 - f : f;
    }

    /**
     * A point of the cube. With center, a category or series number stands for the middle of its
     * band when the axis puts its values between the ticks.
     */
    public PlotPoint toPlotPoint(double category, double series, double value, boolean center, boolean index) {
        AxisView categoryAxis = view.getAxisView((byte) 0);
        AxisView seriesAxis = view.getAxisView((byte) 2);
        if (center && categoryAxis != null && categoryAxis.isReversedOrder()) {
            category += 0.5;
        }
        if (center && seriesAxis != null) {
            series += 0.5;
        }
        double fx = fraction((byte) 0, category);
        double fy = fraction((byte) 1, value);
        double fz = seriesAxis == null ? 0.5 : fraction((byte) 2, series);
        if (is3D()) {
            // horizontal bars: the values along the cube's width, the categories up its height
            Vector3 scaled = projection.applyScale(isTransposed() ? new Vector3(fy, fx, -fz) : new Vector3(fx, fy, -fz));
            return new PlotPoint(scaled.x, scaled.y, scaled.z);
        }
        return new PlotPoint(fx, fy, fz);
    }

    public PlotPoint toPlotPoint(AxisView axis, double value) {
        return toPoint(axis.getAxisId(), value);
    }

    /**
     * A point on an axis at the given value, the other coordinates at the other axes' minimum.
     */
    public PlotPoint toPoint(byte axisId, double value) {
        AxisView categoryAxis = view.getAxisView((byte) 0);
        AxisView valueAxis = view.getAxisView((byte) 1);
        AxisView seriesAxis = view.getAxisView((byte) 2);
        double category = categoryAxis == null ? 0 : categoryAxis.getMinValue();
        double height = valueAxis == null ? 0
                : valueAxis.isTextRotated() ? Math.pow(10, valueAxis.getMinValue()) : valueAxis.getMinValue();
        double series = seriesAxis == null ? 0 : seriesAxis.getMinValue();
        switch (axisId) {
            case 0:
                category = value;
                break;
            case 1:
                height = value;
                break;
            default:
                series = value;
                break;
        }
        return toPlotPoint(category, series, height, false, false);
    }

    /** The screen point of a point of the cube. */
    public Point2D toScreen(Vector3 p) {
        if (is3D()) {
            return projection.project(p);
        }
        Rectangle plot = getPlotBounds();
        if (isTransposed()) {
            return new Point2D.Double(plot.x + p.y * plot.width, plot.y + plot.height - p.x * plot.height);
        }
        return new Point2D.Double(plot.x + p.x * plot.width, plot.y + plot.height - p.y * plot.height);
    }

    /** The length on the screen of a fraction of the category axis (2-D). */
    public double toScreenLength(double categoryFraction) {
        Rectangle plot = getPlotBounds();
        return categoryFraction * (isTransposed() ? plot.height : plot.width);
    }

    public ProjectionLayout getLayout() {
        return projection;
    }

    public ChartTransform getProjector() {
        return this;
    }

    public ProjectionLayout get() {
        return projection;
    }

    /** A layout of the plot starts: the view of the cube is read again. */
    public void beginLayout() {
        projection.refresh();
    }

    /** The projection of a 3-D group within the given bounds, less the margins of axes and labels. */
    public void layoutPlot(Rectangle bounds, PlotMargins margins) {
        projection.layoutWithin(bounds, margins);
    }

    public void endLayout() {
        projection.updateProjection();
    }

    /** The plot area of a 2-D group: its plot frame, in which its axes are laid out. */
    public Rectangle getPlotBounds() {
        return new Rectangle(0, 0, view.getLegendView().getWidth(), view.getLegendView().getHeight());
    }

    /** Whether the view leaves no room for the series axis (a 2-D group). */
    public boolean isCompact() {
        return !is3D();
    }

    public boolean[][] getFaceVisibility() {
        return projection.getFaceVisibility();
    }

    public boolean[] getEdgeVisibility() {
        return projection.getEdgeVisibility();
    }

    public boolean[][] getDepthVisibility() {
        return projection.getFaceShading();
    }
}
