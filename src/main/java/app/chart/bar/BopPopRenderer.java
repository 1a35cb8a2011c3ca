/*
 * Splits the first series of a chart group into a primary pie and a secondary pie or stacked bar,
 * lays both out side by side, and adds one view per slice or segment to the data source. render
 * runs four steps in a fixed order. loadSlices picks a split from the chart-type record and stores
 * the two slice arrays. scaleLayout sizes primaryBounds and secondaryBounds from the legend view's
 * size. computeOffset draws the primary pie and then the secondary part, and createLayout adds one
 * extra view only when the secondary array is null or empty. Each of the four splits reserves the
 * last primary slice for the summed magnitude of the secondary points.
 */
package app.chart.bar;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import tfm.chartview.ChartGroupView;
import tfm.chartview.FrameNode;
import tfm.chartview.LineView;
import tfm.chartview.PieShapeView;
import tfm.chartview.ScaleNode;
import tfm.chartview.SeriesGroupNode;
import tfm.chartview.ShapeView;
import tfm.draw.ArcShape;
import tfm.draw.PieSliceLayout;
import tfm.stacked.DataModel;

public class BopPopRenderer extends BarLayoutBase {
    /**
     * Set by scaleLayout before any drawing; the primary pie fills primaryBounds, and the
     * secondary pie or bar fills secondaryBounds to its right.
     */
    private Rectangle primaryBounds = new Rectangle();
    private Rectangle secondaryBounds = new Rectangle();
    /**
     * Stay null until a split returns a group; the last primarySlices entry is the aggregate
     * slice, whose index equals the point count.
     */
    private Slice[] primarySlices;
    private Slice[] secondarySlices;

    public BopPopRenderer(ScaleNode parent) {
        super(parent);
    }

    /**
     * Adds absolute values so negative points still take up room; a null array gives 0.
     */
    private double sumMagnitudes(Slice[] slices) {
        double total = 0.0;
        if (slices != null) {
            for (int i = 0; i < slices.length; ++i) {
                total += Math.abs(slices[i].value);
            }
        }
        return total;
    }

    /**
     * Moves every point whose value is below threshold to the secondary array, treating empty
     * points as 0, and keeps the rest in point order in the primary array. The first pass counts
     * and sums the secondary points so both arrays can be sized. Example: values 5, 1, 8, 2 with
     * threshold 3 put indices 1 and 3 in the secondary array, and indices 0 and 2 plus an
     * aggregate at index 4 with value 3 in the primary array.
     */
    private static SliceGroup splitByThreshold(SeriesGroupNode group, double threshold) {
        DataModel data = group.getModel();
        int len = data.getPointCount(0);
        double secondTotal = 0.0;
        int secondLen = 0;
        for (int i = 0; i < len; ++i) {
            double value = 0.0;
            if (!data.isEmpty(0, i)) {
                value = data.getValue((byte)0, 0, i).doubleValue();
            }
            if (threshold > value) {
                secondLen += 1;
                secondTotal += Math.abs(value);
            }
        }
        SliceGroup sg = new SliceGroup();
        // Sized len - secondLen + 1, so the second loop fills exactly the first len - secondLen
        // entries and leaves the last one free.
        sg.primary = new Slice[len - secondLen + 1];
        sg.secondary = new Slice[secondLen];
        int firstSlice = 0;
        int secondSlice = 0;
        for (int j = 0; j < len; ++j) {
            double value = 0.0;
            if (!data.isEmpty(0, j)) {
                value = data.getValue((byte)0, 0, j).doubleValue();
            }
            if (threshold > value) {
                sg.secondary[secondSlice++] = new Slice(j, value);
                continue;
            }
            sg.primary[firstSlice++] = new Slice(j, value);
        }
        // the last primary slice stands for the whole secondary pie
        sg.primary[sg.primary.length - 1] = new Slice(len, secondTotal);
        return sg;
    }

    /**
     * Sends the last limit points by position to the secondary array and the earlier ones to the
     * primary array; values are not compared. Example: 5 points with limit 2 put indices 3 and 4
     * in the secondary array, and indices 0, 1, 2 plus an aggregate at index 5 in the primary
     * array.
     */
    private static SliceGroup splitByTopCount(SeriesGroupNode group, short limit) {
        DataModel data = group.getModel();
        int len = data.getPointCount(0);
        // Clamps limit to the point count, so a larger limit moves every point to the secondary
        // array and leaves only the aggregate in the primary array.
        limit = len - limit < 0 ? (short)len : limit;
        SliceGroup sg = new SliceGroup();
        sg.primary = new Slice[len - limit + 1];
        sg.secondary = new Slice[limit];
        int secondSlice = 0;
        double secondTotal = 0.0;
        for (int i = len - limit; i < len; ++i) {
            sg.secondary[secondSlice++] = new Slice(i, data.isEmpty(0, i) ? 0.0 : data.getValue((byte)0, 0, i).doubleValue());
            secondTotal += Math.abs(data.isEmpty(0, i) ? 0.0 : data.getValue((byte)0, 0, i).doubleValue());
        }
        for (int i = 0; i < len - limit; ++i) {
            sg.primary[i] = new Slice(i, data.isEmpty(0, i) ? 0.0 : data.getValue((byte)0, 0, i).doubleValue());
        }
        sg.primary[sg.primary.length - 1] = new Slice(len, secondTotal);
        return sg;
    }

    /**
     * Rounds a third of the first series' point count up; for example, 7 points give 3 and 6 give
     * 2.
     */
    public static short thirdOfCount(SeriesGroupNode group) {
        int len = group.getModel().getPointCount(0);
        return (short)Math.ceil(len / 3.0F);
    }

    /**
     * Returns the base angle in degrees so that one slice is centered on a vertical: with leftside
     * the first slice is centered on 270, otherwise the last slice is centered on 90. Example:
     * magnitudes totaling 100 with a first value of 20 give 3.6 degrees per unit and a base of 270
     * - 36 = 234. Both branches index the array, so callers must pass a non-empty one.
     */
    private short startAngle(Slice[] slices, boolean leftside) {
        short baseline;
        double scalar = 360.0 / sumMagnitudes(slices);
        if (leftside) {
            baseline = (short)(270.0 - scalar * slices[0].value / 2.0);
        } else {
            baseline = (short)(90.0 + scalar * slices[slices.length - 1].value / 2.0);
        }
        return baseline;
    }

    /**
     * Adds a hidden ShapeView for one bar segment, formatted from the point's data format and
     * bound to the given series, point and rectangle.
     */
    private void drawDataPoint(Rectangle segment, int series, int index) {
        DataFormatDoc fmt = this.getChartData().getDataFormat(series, index);
        ShapeView sv = new ShapeView(fmt, this.getDataSource());
        sv.configure(series, index, segment);
        sv.setVisible(false);
        this.getDataSource().addChild(sv);
    }

    /**
     * Wraps the laid-out arc in a PieShapeView with segment type 4. It copies the arc's vertices,
     * takes the end angle from getArcSpanY and the radius from getArcSpanX, and then adds the view
     * to the data source.
     */
    private void drawDataLabel(ArcShape shape, int series, int index, boolean leftside) {
        Shape wedge = shape.getShape();
        DataFormatDoc fmt = this.getChartData().getDataFormat(series, index);
        PieShapeView sv = new PieShapeView(fmt, this.getDataSource());
        sv.configure(series, index, wedge);
        sv.setSegmentType((byte)4);
        sv.setVertices(shape.getPoints());
        sv.setEndAngle(shape.getArcSpanY());
        sv.setRadius(shape.getArcSpanX());
        // The leftside received here is the value drawSlices passes, which is the inverse of that
        // method's own leftside flag.
        sv.setStartAngle(leftside ? 180 : 0);
        this.getDataSource().addChild(sv);
    }

    /**
     * Stacks one rectangle per slice from the top of layout downward, each as tall as its share of
     * the total magnitude. Heights are truncated to whole pixels, so the stack can stop short of
     * the bottom: with a height of 100 and magnitudes 1 and 2, the rectangles are 33 and 66 pixels
     * tall.
     */
    private void drawSegments(Slice[] slices, Rectangle layout) {
        double scalar = (double)layout.height / this.sumMagnitudes(slices);
        int yPos = layout.y;
        for (int i = 0; i < slices.length; ++i) {
            int height = (int)(Math.abs(slices[i].value) * scalar);
            this.drawDataPoint(new Rectangle(layout.x, yPos, layout.width, height), 0, slices[i].index);
            yPos += height;
        }
    }

    /**
     * Lays out consecutive wedges through PieSliceLayout. Each wedge spans 360 degrees times its
     * share of the total magnitude, starting from startAngle, with the offset accumulating slice
     * by slice. A null or empty array draws nothing, which also keeps startAngle from indexing an
     * empty array.
     */
    private void drawSlices(Slice[] slices, Rectangle layout, boolean leftside) {
        if (slices == null || slices.length == 0) {
            return;
        }
        double offset = 0.0;
        double scalar = 360.0 / this.sumMagnitudes(slices);
        // The chart-level explosion, or 0 when there is no pie format, seeds the layout engine and
        // is the fallback for slices that lack their own pie format.
        short explodedDistance = this.getChartFormat().dataFormat != null && this.getChartFormat().dataFormat.pieFormat != null ? this.getChartFormat().dataFormat.pieFormat.explosion : 0;
        short angleOffset = this.getChartFormat().dataFormat != null && this.getChartFormat().dataFormat.pieFormat != null ? this.getChartFormat().dataFormat.pieFormat.explosion : 0;
        PieSliceLayout engine = new PieSliceLayout(layout, explodedDistance);
        engine.setBaseAngle(this.startAngle(slices, leftside));
        engine.setOuterBounds(this.getChartModel().getLegendView().getBounds());
        for (int i = 0; i < slices.length; ++i) {
            DataFormatDoc fmt = this.getChartData().getDataFormat(0, slices[i].index);
            PieFormatRec fmtRec = fmt != null ? fmt.pieFormat : null;
            // A slice's own pie format overrides the chart-level explosion for that wedge only.
            explodedDistance = fmtRec != null ? fmtRec.explosion : angleOffset;
            double wedgeAngle = scalar * Math.abs(slices[i].value);
            this.drawDataLabel(engine.layoutSlice(offset, wedgeAngle, explodedDistance, i, false), 0, slices[i].index, !leftside);
            offset += wedgeAngle;
        }
    }

    /**
     * Rebuilds the slice groups and returns the aggregate value, which is the summed magnitude of
     * the secondary points, or 0 when no split applies.
     */
    public static double getTotal(SeriesGroupNode group) {
        double result = 0.0;
        SliceGroup sg = BopPopRenderer.buildSliceGroups(group);
        if (sg != null && sg.primary != null && sg.primary.length != 0) {
            result = sg.primary[sg.primary.length - 1].value;
        }
        return result;
    }

    /**
     * Works like splitByThreshold, but compares each point's share of the series total, in
     * percent, with limit. Example: with a series total of 200 and limit 10, a value of 10 is 5
     * percent and goes to the secondary array, while a value of 30 is 15 percent and stays in the
     * primary array.
     */
    private static SliceGroup splitByPercent(SeriesGroupNode group, short limit) {
        DataModel data = group.getModel();
        int len = data.getPointCount(0);
        double limitValue = data.getSeriesTotal(0);
        double secondTotal = 0.0;
        int secondLen = 0;
        for (int i = 0; i < len; ++i) {
            double value = 0.0;
            if (!data.isEmpty(0, i)) {
                value = data.getValue((byte)0, 0, i).doubleValue();
            }
            if ((double)limit > value / limitValue * 100.0) {
                ++secondLen;
                secondTotal += Math.abs(value);
            }
        }
        SliceGroup sg = new SliceGroup();
        sg.primary = new Slice[len - secondLen + 1];
        sg.secondary = new Slice[secondLen];
        int firstSlice = 0;
        int secondSlice = 0;
        for (int j = 0; j < len; ++j) {
            double value = 0.0;
            if (!data.isEmpty(0, j)) {
                value = data.getValue((byte)0, 0, j).doubleValue();
            }
            if ((double)limit > value / limitValue * 100.0) {
                sg.secondary[secondSlice++] = new Slice(j, value);
                continue;
            }
            sg.primary[firstSlice++] = new Slice(j, value);
        }
        sg.primary[sg.primary.length - 1] = new Slice(len, secondTotal);
        return sg;
    }

    /**
     * Chooses the split from the chart-type record. When showValues is set, the last third of the
     * points, rounded up, go to the secondary part whatever the type. Otherwise, types 0 to 3
     * select the threshold, count, percent or custom bit-mask split, and any other type leaves the
     * result null.
     */
    private static SliceGroup buildSliceGroups(SeriesGroupNode group) {
        ChartFormatDoc fmt = (ChartFormatDoc)group.getLineFormat();
        BopPopRec rec = (BopPopRec)fmt.getChartTypeRec();
        SliceGroup sg = null;
        if (rec.showValues) {
            sg = BopPopRenderer.splitByTopCount(group, BopPopRenderer.thirdOfCount(group));
        } else {
            switch (rec.getType()) {
                case 0: {
                    sg = BopPopRenderer.splitByThreshold(group, rec.value);
                    break;
                }
                case 1: {
                    sg = BopPopRenderer.splitByTopCount(group, rec.param1);
                    break;
                }
                case 2: {
                    sg = BopPopRenderer.splitByPercent(group, rec.param2);
                    break;
                }
                case 3: {
                    sg = BopPopRenderer.splitCustom(group);
                }
            }
        }
        return sg;
    }

    /**
     * Order matters: slices must be loaded and bounds sized before computeOffset draws, and
     * createLayout reads both the slice arrays and secondaryBounds.
     */
    private void allocateGrids() {
        this.loadSlices();
        this.scaleLayout();
        this.computeOffset();
        this.createLayout();
    }

    /**
     * Moves each point whose bit is set in the custom record's byte array to the secondary array.
     * Matching starts at the last byte of the array. Because mask is shifted before each test,
     * that byte covers seven points with bits 1 through 7, and every earlier byte covers eight
     * points with bits 0 through 7. The first pass counts and sums the secondary points; the
     * second fills both arrays from their ends so the slices stay in point order.
     */
    private static SliceGroup splitCustom(SeriesGroupNode group) {
        ChartFormatDoc fmt = (ChartFormatDoc)group.getLineFormat();
        BopPopCustomRec rec = fmt.bopPopCustom;
        DataModel data = group.getModel();
        int len = data.getPointCount(0);
        int bits = rec.count;
        byte[] filters = rec.data;
        // Derives the byte count from the bit count: 10 bits give round(1.25 + 0.5) = 2.
        int filterLen = (int)Math.round(bits / 8.0f + 0.5);
        byte mask = 1;
        int byteIndex = filterLen - 1;
        byte filter = filters[byteIndex];
        int secondLen = 0;
        double secondTotal = 0.0;
        // points are walked from the last one backwards; a set bit moves the point to the secondary pie
        for (int i = len - 1; i >= 0; --i) {
            if (mask == Byte.MIN_VALUE) {
                mask = 1;
            } else {
                mask = (byte)(mask << 1);
            }
            if ((byte)(mask & filter) == mask) {
                ++secondLen;
                secondTotal += Math.abs(data.isEmpty(0, i) ? 0.0 : data.getValue((byte)0, 0, i).doubleValue());
            }
            // After bit 7, which reads as Byte.MIN_VALUE, the next point uses the previous byte;
            // the i == 0 test avoids reading another byte once the walk is done.
            if (mask != Byte.MIN_VALUE || i == 0) continue;
            filter = filters[--byteIndex];
        }
        SliceGroup sg = new SliceGroup();
        sg.primary = new Slice[len - secondLen + 1];
        sg.secondary = new Slice[secondLen];
        // Starts one slot before the aggregate and fills toward index 0, since the points arrive
        // in reverse order.
        int firstSlice = sg.primary.length - 2;
        int secondSlice = sg.secondary.length - 1;
        byteIndex = filterLen - 1;
        filter = filters[byteIndex];
        mask = 1;
        for (int i = len - 1; i >= 0; --i) {
            if (mask == Byte.MIN_VALUE) {
                mask = 1;
            } else {
                mask = (byte)(mask << 1);
            }
            double value = data.isEmpty(0, i) ? 0.0 : data.getValue((byte)0, 0, i).doubleValue();
            if ((byte)(mask & filter) == mask) {
                sg.secondary[secondSlice--] = new Slice(i, value);
            } else {
                sg.primary[firstSlice--] = new Slice(i, value);
            }
            if (mask != Byte.MIN_VALUE || i == 0) continue;
            filter = filters[--byteIndex];
        }
        sg.primary[sg.primary.length - 1] = new Slice(len, secondTotal);
        return sg;
    }

    /**
     * Adds one LineView with point index primarySlices.length inside secondaryBounds. When the
     * record's kind is 2 the view's shape is the rectangle itself; otherwise it is a centered
     * circle.
     */
    private void createLayout() {
        LineView v;
        if (this.secondarySlices == null || this.secondarySlices.length == 0) {
            double secDiameter;
            SeriesGroupNode group = this.getChartData();
            if (this.computeBarUnit().kind == 2) {
                v = new LineView(group.getDataFormat(0, this.primarySlices.length), this.getDataSource());
                v.setShape((Shape)this.secondaryBounds);
            } else {
                short angleOffset = this.getChartFormat().dataFormat != null && this.getChartFormat().dataFormat.pieFormat != null ? this.getChartFormat().dataFormat.pieFormat.explosion : 0;
                // The circle's diameter shrinks by the explosion percentage. A width of 100 with
                // explosion 25 gives 100 / 1.25 = 80, inset by (100 - 80) / 2 = 10 on the left and
                // centered vertically by the same rule.
                float secondaryArea = this.secondaryBounds.width / ((float)angleOffset / 100.0f + 1.0f);
                v = new LineView(group.getDataFormat(0, this.primarySlices.length), this.getDataSource());
                secDiameter = (this.secondaryBounds.width - secondaryArea) / 2.0f;
                float yMin = (this.secondaryBounds.height - secondaryArea) / 2.0f;
                v.setShape(new Ellipse2D.Float((float)this.secondaryBounds.x + (float)secDiameter, (float)this.secondaryBounds.y + yMin, secondaryArea, secondaryArea));
            }
            v.setSeriesIndex(0);
            v.setPointIndex(this.primarySlices.length);
            this.getDataSource().addChild(v);
        }
    }

    /**
     * Reads the chart format's chart-type record as a BopPopRec; a kind of 2 selects a bar for the
     * secondary part.
     */
    private BopPopRec computeBarUnit() {
        return (BopPopRec)this.getChartFormat().getChartTypeRec();
    }

    /**
     * Draws the primary pie with leftside false, which centers its last slice, the aggregate, on
     * 90 degrees. It then draws the secondary part: stacked segments when kind is 2, otherwise a
     * pie whose first slice is centered on 270 degrees.
     */
    private void computeOffset() {
        BopPopRec rec = this.computeBarUnit();
        this.drawSlices(this.primarySlices, this.primaryBounds, false);
        if (rec.kind == 2) {
            this.drawSegments(this.secondarySlices, this.secondaryBounds);
        } else {
            this.drawSlices(this.secondarySlices, this.secondaryBounds, true);
        }
    }

    /**
     * Sizes both areas from the legend view's width and height, with the primary pie a square as
     * tall as the height. For a secondary pie, its side is param3 percent of the primary side and
     * the gap is param4 percent of half that side. For kind 2, the bar width and the gap use half
     * and a quarter of the side instead, and the bar is twice as tall as it is wide.
     */
    private void scaleLayout() {
        FrameNode lgd = this.getChartModel().getLegendView();
        BopPopRec rec = this.computeBarUnit();
        float gap = (float)rec.param4 / 100.0f;
        float widthPct = (float)rec.param3 / 100.0f;
        boolean vertical = rec.kind == 2;
        int secDpt = lgd.getWidth();
        int secMax = lgd.getHeight();
        int secMin = 0;
        int primaryGap = 0;
        if (vertical) {
            secMin = (int)((float)secMax / 2.0f * widthPct);
            primaryGap = (int)((float)secMax / 4.0f * gap);
        } else {
            secMin = (int)((float)secMax * widthPct);
            primaryGap = (int)((float)secMax / 2.0f * gap);
        }
        int finalWd = secMax + primaryGap + secMin;
        int finalHt = 0;
        int parentWd = 0;
        int parentHt = 0;
        // When the row is wider than the available width, the primary side is scaled by the width
        // ratio and the secondary size and gap are recomputed from it. Example: width 300, height
        // 200, and a pie with param3 50 and param4 100 give 200 + 100 + 100 = 400. The side then
        // becomes 300 / 400 * 200 = 150, the secondary 75, the gap 75, and the row exactly 300
        // wide.
        if (finalWd > secDpt) {
            parentWd = (int)((float)secDpt / (float)finalWd * (float)secMax);
            parentHt = parentWd;
            if (vertical) {
                secMin = (int)((float)(parentWd / 2) * widthPct);
                primaryGap = (int)((float)(parentWd / 4) * gap);
            } else {
                secMin = (int)((float)parentWd * widthPct);
                primaryGap = (int)((float)(parentWd / 2) * gap);
            }
            finalWd = parentWd + primaryGap + secMin;
            finalHt = parentHt;
        } else {
            parentWd = secMax;
            parentHt = secMax;
            finalHt = secMax;
        }
        // Centers the row in the available space; in the example above, originY is (200 - 150) / 2
        // = 25.
        int originX = (secDpt - finalWd) / 2;
        int originY = (secMax - finalHt) / 2;
        this.primaryBounds.setBounds(originX + 0, originY + 0, parentWd, parentHt);
        // The secondary area is centered vertically on the primary pie.
        if (vertical) {
            int preOffset = (int)((float)(this.primaryBounds.height - secMin * 2) / 2.0f);
            this.secondaryBounds.setBounds(originX + parentWd + primaryGap, originY + preOffset, secMin, secMin * 2);
        } else {
            int preOffset = (int)((float)(this.primaryBounds.height - secMin) / 2.0f);
            this.secondaryBounds.setBounds(originX + parentWd + primaryGap, originY + preOffset, secMin, secMin);
        }
    }

    /**
     * Keeps the previous slice arrays when buildSliceGroups returns null for an unknown type.
     */
    private void loadSlices() {
        SliceGroup sg = BopPopRenderer.buildSliceGroups(this.getChartData());
        if (sg != null) {
            this.primarySlices = sg.primary;
            this.secondarySlices = sg.secondary;
        }
    }

    @Override
    public void render() {
        this.allocateGrids();
    }
}
