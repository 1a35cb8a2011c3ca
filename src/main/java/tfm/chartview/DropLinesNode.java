/*
 * Builds and draws a chart group's drop lines. update() reads the parent SeriesGroupNode's data
 * model and the grandparent ChartGroupView's transform, and turns each category's top and bottom
 * values into two plot points. It projects both to the screen and stores the pair as a segment
 * through addRect(). paintPoints() then strokes the stored segments with the group's drop line
 * format, optionally filtered by series and point.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.geom.Point2D;

import tfm.stacked.DataModel;
import tfm.stacked.LayoutSize;
import tfm.stacked.LineSegment;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.geometry.Vector3;
import app.chart.view.ChartRenderer;

/**
 * Holds one {@link LineSegment} per category, and per series when the group
 * has a series axis, spanning from the top value down to the lowest value.
 */
public class DropLinesNode extends LineSeriesNode {


    public DropLinesNode(Node trend, ChartNode parent) {
        super(trend, parent);
    }


    
    /**
     * Draws the segments of one series and point. A negative series index
     * draws all segments; a negative point index draws all points of the
     * series.
     */
    public void paintPoints(int index, int pointIndex, ChartRenderer g)
    {
        LineFormatRec formatDoc = getLineFormatRec();
        int size = points.size();

        for(int pindex = 0; pindex < size; pindex++)
        {
            LineSegment segment = (LineSegment)points.get(pindex);

            if(index < 0)
            {
                // A negative series index ignores pointIndex and draws every segment.
                g.drawStyledLine(segment.getPath(), formatDoc, new LayoutSize());
            }
            else if(segment.getSeriesIndex() == index)
            {
                if(pointIndex < 0 || (pointIndex >= 0 &&
                        segment.getPointIndex() == pointIndex))
                {
                    g.drawStyledLine(segment.getPath(),
                        formatDoc, new LayoutSize());
                }
            }
        }
    }

    /**
     * Rebuilds the segments from the group's data model.
     */
    public void update()
    {
        // Clearing first keeps repeated updates from adding to the segments left by an earlier
        // run.
        clear(); // Reset drawing parameters and items.
        SeriesGroupNode parentnode = (SeriesGroupNode)getParent();
        ChartGroupView groupNode = (ChartGroupView)getParent().getParent();
        DataModel model = parentnode.getModel();
        ChartTransform plotparameters = groupNode.getTransform();

        int cat_count = model.getCategoryCount();
        boolean showingGrid = parentnode.hasPlotDoc();
        // Only a group with a plot doc and a series axis (axis view 2) gets one segment per
        // series. Otherwise a single pass uses series 0 for x positions and the category-wide
        // extremes for height.
        boolean perSeries = showingGrid && groupNode.getAxisView((byte) 2) != null;

        boolean bySeries = parentnode.hasSeriesFormat();
        int stop = perSeries ? parentnode.getSeriesCount() : 1;
        int seriesIndex;
        int cat_index;


        for (seriesIndex = 0; seriesIndex < stop; seriesIndex++) {

            for (cat_index = 0; cat_index < cat_count; cat_index++) {

                // Set 1 of the model holds the x positions filled by SeriesGroupNode.buildModel();
                // a null entry falls back to the category index.
                Double xValue = model.valueAt(
                    (byte) 1, seriesIndex, cat_index);
                Double yValue = model.valueAt(
                    (byte) 0, seriesIndex, cat_index);
                double yMaxValue, yMinValue;

                if(perSeries)
                {
                    yMaxValue = yValue == null ? 0D : yValue.doubleValue();
                }
                else
                {
                    // Clamping to 0 makes every line reach the zero line. A category spanning 2 to
                    // 5 runs from 5 down to 0, and one spanning -7 to -3 runs from 0 down to -7.
                    yMaxValue = Math.max(model.getMaxAt(cat_index), 0D);
                }
                yMinValue = Math.min(0D, model.getMinAt(cat_index));
                PlotPoint point3d = plotparameters.toPlotPoint(
                    xValue == null ? cat_index :
                    xValue.doubleValue(),
                    seriesIndex + 1, // z position of the series
                    yMaxValue,
                    true,
                    true);

                PlotPoint negYPoint3d = plotparameters.toPlotPoint(
                        xValue == null ? cat_index :
                        xValue.doubleValue(),
                        seriesIndex + 1,
                        yMinValue,
                        true,
                        true);

                // Because perSeries implies showingGrid, this branch runs whenever the group has a
                // plot doc. The casts require toPlotPoint to return Vector3 instances.
                if(perSeries || showingGrid)
                {
                    Vector3 v3 = (Vector3)point3d;
                    Vector3 nv3 = (Vector3)negYPoint3d;
                    double axisOffset = parentnode.
                        getPlotAreaNode().getAxisMax();

                    if(bySeries)
                    {
                        // With a series format the shift is half the axis maximum; for example, an
                        // axis maximum of 4 shifts both points by 2.
                        axisOffset /= 2;
                    }

                    v3.setOffset(v3.getOffset() - axisOffset);
                    nv3.setOffset(nv3.getOffset() - axisOffset);
                }

                Point2D pplot = plotparameters.toScreen(point3d);
                Point2D nplot = plotparameters.toScreen(negYPoint3d);
                
                addRect(seriesIndex, pplot.getX(), pplot.getY(), nplot.getX(),
                    nplot.getY());
            }
        }
    }

    /**
     * The line format used for all segments.
     */
    @Override
    public LineFormatRec getLineFormatRec() {
        // The node's format must be a ChartFormatDoc with a drop lines entry, and all stored
        // segments are drawn with that entry's line record.
        ChartFormatDoc line = (ChartFormatDoc) getLineFormat();
        return line.dropLines.lineFormat;
    }
}
