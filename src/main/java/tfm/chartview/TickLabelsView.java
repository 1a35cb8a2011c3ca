/*
 * Builds the text, screen positions and bounding rectangles of one axis's tick labels, plus the
 * screen points of its major and minor tick marks. updateLayout first picks a numeric label type
 * from the axis id and the axis document's records and prepares the line style. It then fills the
 * labels list, gives every label the same measured size, and applies line and end styles.
 * updateLabels clears the point lists and maps values through the chart group's transform into
 * screen points, one per built label except for dates. It places the label rectangles along the
 * axis for circular charts or on the plot edges otherwise, then adds tick points. The labels list,
 * the points list and the labelBounds array are read by shared index, so updateLayout has to have
 * built labels before updateLabels can produce label points.
 */
package tfm.chartview;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.DateMath;
import com.tf.spreadsheet.doc.format.FillStyleListParser;
import app.chart.view.LabelContext;
import chart.paint.AxisTickRenderer;
import chart.projection.ProjectionLayout;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.chartlabel.ChartLabelUtil;
import tfm.draw.DateConverter;
import tfm.draw.FontApplier;
import tfm.draw.GeometryUtils;
import tfm.props.ShapeProperties;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Tick labels' light chart model.
 */
public class TickLabelsView extends ChartNode implements FontApplier {

    /** label lines' style */
    protected ShapeProperties labelStyle;
    
    /** labels' type*/
    private byte labelType;

    /** offset between the axis and its labels */
    private int index;

    /** label context of the chart root */
    private LabelContext numberFormat;

    /** labels as texts*/
    private ArrayList labels = new ArrayList();

    /**labels' relative points */
    private ArrayList points = new ArrayList();

    /** major tick points */
    private ArrayList majorLabelPositions = new ArrayList();

    /** minor tick points */
    private ArrayList minorLabelPositions = new ArrayList();

    /** labels' bounds */
    private Rectangle[] labelBounds = null;

    /** default font */
    private short defaultFont = getFontId();

    // Whether the tick record has its custom flag set
    private boolean usesCustomTick;

    /**
     * Installs an AxisTickRenderer bound to this model as the node's visitor, so painting reads
     * the lists and bounds this class fills in.
     */
    public TickLabelsView(Node doc, ChartNode parent) {
        super(doc, parent);
        visitor = new AxisTickRenderer(this);

        // The custom-tick flag is true only when the axis document has a tick record whose
        // autoRotation is false; a missing tick record counts as not custom.
        if (getAxisDoc().tick != null && !getAxisDoc().tick.autoRotation) {
            usesCustomTick = true;
        } else {
            usesCustomTick = false;
        }
    }

    /**
     * Clears only positions, not label text; updateLabels calls it first so that a repeated layout
     * does not append a second set of points after the old ones.
     */
    private void clearPoints() {
        points.clear();
        majorLabelPositions.clear();
        minorLabelPositions.clear();
    }

    /**
     * Maps axis id to a label type code: id 0 reads the axis records, id 1 chooses between linear
     * values and powers of ten, and id 2 always uses series names (type 4). Any other id leaves
     * the previous label type in place.
     */
    private void chooseTickLabelsType() {
        // choose the label type by the axis id.
        switch (getAxis().getAxisId()) {
            case 0:
                chooseSeriesLabelType();
                break;
            case 1:
                chooseSimpleLabelType();
                break;
            case 2:
                setLabelType((byte) 4);
                break;
            default:
                break;
        }
    }

    // Tells whether the placement is fixed for category labels
    private boolean isLabelFixed() {
        // Delegates to the axis pie-like test; positionLabelsOnEdges uses it to decide which axis
        // supplies the placement height.
        return getAxis().isPieLike();
    }

    /**
     * Clears the list first so a rebuild does not accumulate. Type 1 yields category text, 0
     * linear values, 5 powers of ten, 4 series names and 3 dates. Any other code builds nothing,
     * and layoutBounds then creates a zero-length bounds array.
     */
    private final void buildLabels() {
        labels.clear();
        
        switch (getLabelType()) {
        
        case 1:
            buildTextLabels();
            break;
        
        case 0:
            buildRangeLabels();
            break;
        
        case 5:
            buildPowerLabels();
            break;
        
        case 4:
            buildSeriesLabels();
            break;
        
        case 3:
            buildDateLabels();
            break;
        }
        
        layoutBounds();
    }

    // layout the area of the tick labels.
    private void layoutBounds() {
        // Every label gets the same rectangle size: the widest label as measured by renderFrame
        // and a height measured with null text in the axis font, rounded. For example, widths 30,
        // 45 and 12 give three 45-wide rectangles. The x and y values stay zero until a
        // positioning pass runs.
        int maxWidth;
        int maxHeight;
        app.chart.view.ChartRenderer canvas = getRoot().getRenderer();
        int count = labels.size();
        labelBounds = new Rectangle[count];
        
        maxWidth = renderFrame(canvas);
        maxHeight = (int) (Math.round(canvas.measureText(null, getFontId(), true, false)));
        
        for (int i = 0; i < count; i++) {
            labelBounds[i] = new Rectangle();
            labelBounds[i].width = maxWidth;
            labelBounds[i].height = maxHeight;
        }
    }

    /**
     * Uses the same type codes as buildLabels. Date labels (type 3) take their points from date
     * stepping rather than one per label. A type with no case adds no points.
     */
    private void computePoints() {
        switch (getLabelType()) {
            case 0:
                computeValuePoints();
                break;
            case 1:
                computeCategoryPoints();
                break;
            case 3:
                addSeriesDateTicks();
                break;
            case 5:
                computeLogPoints();
                break;
            case 4:
                computeLogCategoryPoints();
                break;
        }
    }

    /**
     * The i-th label value is minValue + i * majorUnit, the same stepping buildRangeLabels used to
     * create the text; for example, min 0 and major unit 20 put label 3 at 60. Axis id 0 feeds the
     * value as the first plot coordinate and any other id as the third.
     */
    private void computeValuePoints() {
        ChartGroupView group = (ChartGroupView) getAxis().getParent().getParent();
        ChartTransform transform = group.getTransform();

        double majorUnit = getAxis().getMajorUnit();
        double minValue = getAxis().getMinValue();
        int count = labels.size();

        AxisView xAxis = getChart().getAxisView((byte) 0);
        AxisView zAxis = getChart().getAxisView((byte) 2);

        double xScale = 0;
        double zScale = 0;

        // inverted charts place the labels on the edges of the 3-d box
        if (isInverted()) {
            // For circular charts the first edge flag picks which end of the x axis is used and
            // the second picks the end of the z axis.
            boolean[] edges = transform.getLayout().getEdgeFlags();
            xScale = getScaledValue(xAxis, edges[0]);
            zScale = getScaledValue(zAxis, edges[1]);
        }

        for (int i = 0; i < count; i++) {
            PlotPoint point;
            
            if (getAxis().getAxisId() == 0) {
                if (isInverted()) {
                    // For axis id 0 the z end is recomputed from the layout's reversed flag,
                    // overriding the edge-flag choice made above.
                    zScale = getScaledValue(zAxis, transform.getLayout().isReversed());
                    point = transform.toPlotPoint(i * majorUnit + minValue, zScale,
                            0.0D, false, false);
                } else {
                    point = transform.toPlotPoint(i * majorUnit + minValue, 1.0D,
                            0.0D, false, false);
                }
                
            } else {
                if (isInverted()) {
                    point = transform
                            .toPlotPoint(xScale, zScale, minValue + i * majorUnit, false, false);
                } else {
                    point = transform.toPlotPoint(1.0D, 1.0D, i * majorUnit + minValue,
                            false, false);
                }
            }
            
            Point2D ren = transform.toScreen(point);
            points.add(ren);
        }
    }

    /**
     * Category i sits at minValue + i * sf, with the axis scale type used as the step just as
     * buildTextLabels used it to skip categories; for example, min 1 and step 2 give 1, 3, 5. The
     * fourth argument passed to toPlotPoint is true here, unlike in the value path.
     */
    private void computeCategoryPoints() {
        ChartGroupView group = (ChartGroupView) getAxis().getParent().getParent();
        ChartTransform transform = group.getTransform();

        double minValue = getAxis().getMinValue();
        short sf = getAxis().getScaleType(); // get the scale flag
        int count = labels.size();

        for (int i = 0; i < count; i++) {
            PlotPoint point;
            if (isInverted()) {
                AxisView zAxis = getChart().getAxisView((byte) 2);
                double zScale = getScaledValue(zAxis, transform.getLayout().isReversed());

                AxisView yAxis = getChart().getAxisView((byte) 1);
                double yScale;
                // The labels lie at the y axis end nearest the category axis: its maximum when the
                // y axis is inverted, otherwise its minimum.
                if (yAxis.isInverted()) {
                    yScale = yAxis.getMaxValue();
                } else {
                    yScale = yAxis.getMinValue();
                }

                double value = i * sf + minValue;
                // Under this flag the stored y bound is treated as a base-10 exponent, so a bound
                // of 2 becomes a plot value of 100.
                if (yAxis.isTextRotated()) { // is using log scale
                    yScale = Math.pow(10, yScale);
                }

                point = transform.toPlotPoint(value, zScale, yScale, true, false);
            } else {
                // Non-circular charts use the y axis minimum as the third coordinate and a fixed
                // 1.0 as the second.
                point = transform.toPlotPoint(i * sf + minValue, 1.0D, getChart().getAxisView(
                        (byte) 1).getMinValue(), true, false);
            }
            Point2D ren = transform.toScreen(point);
            points.add(ren);
        }
    }

    /**
     * Return the scaled value of the specified axis
     * 
     * @param axis  the specified axis, it could be null.
     * @param back true to take the far end of the axis
     * @return the value which will be either min or max
     */
    private double getScaledValue(AxisView axis, boolean back) {
        double value;

        // A null axis yields a sentinel far outside either end. Otherwise the XOR flips the choice
        // for an inverted axis: with back true, a normal axis gives its maximum and an inverted
        // one its minimum.
        if (axis == null) { // if it does not have the axis
            // a missing axis lies outside the chart area.
            value = back ? 9999.0 : -9999.0;
        } else {
            // an inverted axis swaps its ends.
            value = (axis.isInverted() ^ back) ? axis.getMaxValue() : axis
                    .getMinValue();
        }

        return value;
    }

    /**
     * Uses the root's series name looked up by document index and falls back to a generated "S"
     * name when the root returns null.
     */
    private String seriesLabel(IndexedDataSeriesDoc series) {
        int charId = series.getDocIndex();

        String txt = getRoot().getSeriesName(charId, false);
        if (txt == null) {
            txt = defaultSeriesLabel(series);
        }
        return txt;
    }

    /**
     * Builds the plot point of a tick at distance dist along this axis for circular charts. Axis
     * id 0 puts dist in the first coordinate, id 1 in the third, and id 2 in the second, with the
     * other coordinates pinned to an axis end. Other ids return null.
     */
    private PlotPoint tickPoint(double dist) {

        ChartGroupView group = (ChartGroupView) getAxis().getParent().getParent();
        ChartTransform transform = group.getTransform();
        
        AxisView xAxis = getChart().getAxisView((byte) 0);
        AxisView yAxis = getChart().getAxisView((byte) 1);
        AxisView zAxis = getChart().getAxisView((byte) 2);

        PlotPoint mid;
        int id = getAxis().getAxisId();

        switch (id) {
            case 0:
                // The y coordinate follows the same rule as in computeCategoryPoints: the inverted
                // end, converted from an exponent when the y axis uses that flag.
                double zScale = getScaledValue(zAxis, transform.getLayout().isReversed());
                double yScale = 0;
                if (yAxis.isInverted()) {
                    yScale = yAxis.getMaxValue();
                } else {
                    yScale = yAxis.getMinValue();
                }
                if (yAxis.isTextRotated()) { // is using log scale
                    yScale = Math.pow(10, yScale);
                }
                mid = transform.toPlotPoint(dist, zScale, yScale, false, false);
                break;

            case 1:
                // The edge flags pick the x end and the z end, matching the choice
                // computeValuePoints makes for circular charts.
                boolean[] axesParam = transform.getLayout().getEdgeFlags();

                boolean right = axesParam[0];
                boolean back = axesParam[1];

                double xScale = getScaledValue(xAxis, right);
                zScale = getScaledValue(zAxis, back);
                mid = transform.toPlotPoint(xScale, zScale, dist, false, false);
                break;

            case 2:
                // For the depth axis, the x end is chosen by whether the layout's front face is
                // visible.
                xScale = getScaledValue(xAxis, transform.getLayout().isFrontFaceVisible());
                if (yAxis.isInverted()) {
                    yScale = yAxis.getMaxValue();
                } else {
                    yScale = yAxis.getMinValue();
                }

                if (yAxis.isTextRotated()) { // is using log scale
                    yScale = Math.pow(10, yScale);
                }
                mid = transform.toPlotPoint(xScale, dist, yScale, false, false);
                break;
                
            default:
                mid = null;
                break;
        }
        return mid;
    }

    // set the bounds of the axis.
    private void alignBounds(byte axisPos, boolean isPie) {
        // Sets this node's bounds to cover the first and last label rectangles, with the gap from
        // getIndex added. For positions 0 and 2 the height spans the rectangles: first y 10 and
        // last y 90 with height 12 give y 10 and height 92. For positions 1 and 3 the width spans
        // them instead. Unknown positions collapse the bounds to zero.
        if (labelBounds == null || labelBounds.length == 0) {
            return;
        }

        int x, y;
        int width, height;

        Rectangle firstRect = labelBounds[0];
        Rectangle lastRect = labelBounds[labelBounds.length - 1];

        switch (axisPos) {
            
            case 0:
            case 2:
            
                // In positions 0 and 2, x moves left by the gap unless the flag is set; in
                // positions 1 and 3, y moves up by the gap only when it is set.
                if (!isPie) {
                    x = firstRect.x
                            - getIndex();
                } else {
                    x = firstRect.x;
                }

                y = Math.min(firstRect.y, lastRect.y);

                width = firstRect.width + getIndex();
                height = Math.abs(firstRect.y - lastRect.y) + lastRect.height;
                break;
            
            case 1:
            case 3:
            
                x = Math.min(firstRect.x, lastRect.x);

                if (isPie) {
                    y = firstRect.y
                            - getIndex();
                } else {
                    y = firstRect.y;
                }

                width = Math.abs(lastRect.x - firstRect.x) + lastRect.width;
                height = firstRect.height + getIndex();
                break;

            default:
                x = 0;
                y = 0;
                width = 0;
                height = 0;
        }

        setBounds(x, y, width, height);
    }

    /**
     * Silently ignores indexes past the array, which happens when more points than labels were
     * computed, for example for date labels. Coordinates are rounded to the nearest integer.
     */
    private void setRectLocation(int i, float x, float y) {
        if (i > labelBounds.length - 1) {
            return;
        }
        labelBounds[i].x = Math.round(x);
        labelBounds[i].y = Math.round(y);
    }

    /**
     * Steps from the axis minimum to its maximum and appends one screen point per step to the
     * given list. Unit code 0 adds stepSize directly, code 1 advances the calendar by months, and
     * code 2 advances it by years. The axis crossing code then decides how the numeric value
     * advances.
     */
    private void addDateTicks(ArrayList points, int stepSize, short unit,
            boolean roundUp) {
        AxisView axis = getAxis();
        boolean system = isDateAxis();
        
        ChartGroupView group = getChart();
        ChartTransform transform = group.getTransform();
        
        double min = axis.getMinValue();
        double max = axis.getMaxValue();

        // A step of zero or less would never advance the loop, so no ticks are added.
        if (stepSize <= 0) {
            return;
        }

        try {
            // get math calendar
            Calendar calendar = DateMath.toCalendar(system, min);

            // add ticks by values depending on it units.
            while (min <= max) {
                PlotPoint e = transform.toPlotPoint(min, 1.0D, 0.0D, roundUp, false);
                points.add(transform.toScreen(e));
                final double previous = min;

                double start = DateMath.toSerial(system, calendar);
                switch (unit) {
                
                    // Unit 0 adds stepSize to the value only and does not move the calendar.
                    case 0:
                        min += stepSize;
                        break;
                    
                    case 1:
                    
                        calendar.add(Calendar.MONTH, stepSize);
                        double end = DateMath.toSerial(system, calendar);
                        
                        switch (axis.getCrossing()) {
                        
                            // Crossing code 0 advances by the real number of days in the step; one
                            // month from the first of January adds 31.
                            case 0:
                                min += end - start;
                                break;
                            
                            case 1:
                                min += stepSize;
                                break;
                                
                            default:
                                break;
                        }
                        break;

                    case 2:
                    
                        calendar.add(Calendar.YEAR, stepSize);
                        end = DateMath.toSerial(system, calendar);
                        
                        int startYear = DateMath.getYear(system, start);
                        int endYear = DateMath.getYear(system, end);
                        int startMonth = DateMath.getMonth(system, start);
                        int endMonth = DateMath.getMonth(system, end);
                        
                        switch (axis.getCrossing()) {
                        
                            case 0:
                                min += end - start;
                                break;
                            
                            case 1:
                            
                                // Crossing code 1 counts the step in months: a calendar advanced
                                // one year from a March date gives 1 * 12 + 0 = 12.
                                min += (endYear - startYear) * 12
                                        + (endMonth - startMonth);
                                break;
                                
                            case 2:
                                min += stepSize;
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }

                // Stops when the value did not grow, as happens for unknown unit or crossing
                // codes, which leave min unchanged. Without this check the loop would never end.
                if (!(min > previous)) {
                    break;
                }
            }
        } catch (FillStyleListParser e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }

    }

    /**
     * Picks the tick generator from axis flags: the text-rotated flag selects power-of-ten ticks,
     * the secondary-shown flag selects date stepping, and otherwise even linear steps are used.
     */
    private void addTicks(boolean major) {
        if (getAxis().isTextRotated()) {
            addLogTicks(major);
        } else if (getAxis().isSecondaryShown()) {
            addSeriesTicks(major);
        } else { // linear axis
            addLinearTicks(major);
        }
    }

    /**
     * Used for series-name labels. Label i sits at minValue + i * sf in the second plot
     * coordinate, with x at the end chosen by front-face visibility and y at the inverted end of
     * the y axis. The last argument is true unless the axis is pie-like.
     */
    private void computeLogCategoryPoints() {
    
        ChartGroupView group = (ChartGroupView) getAxis().getParent().getParent();
        ChartTransform transform = group.getTransform();

        double minValue = getAxis().getMinValue();
        short sf = getAxis().getScaleType(); // get the scale flag
        int count = labels.size();

        AxisView yAxis = getChart().getAxisView((byte) 1);
        double xScale = getScaledValue(getChart().getAxisView((byte) 0), transform.getLayout().isFrontFaceVisible());
        double yScale;
        if (yAxis.isInverted()) {
            yScale = yAxis.getMaxValue();
        } else {
            yScale = yAxis.getMinValue();
        }

        for (int i = 0; i < count; i++) {
            double value = i * sf + minValue;
            double point = yScale;
            if (yAxis.isTextRotated()) { // is using log scale
                point = Math.pow(10.0D, point);
            }
            
            PlotPoint rel = transform.toPlotPoint(xScale, value, point, false,
                    !getAxis().isPieLike());
            
            Point2D pos = transform.toScreen(rel);
            points.add(pos);
        }
    }

    /**
     * Date labels get their positions by stepping the axis range with the major unit truncated to
     * an integer, using the label-position code as the day, month or year unit, with rounding on.
     */
    private void addSeriesDateTicks() {
        AxisView axis = getAxis();
        addDateTicks(points, (int)axis.getMajorUnit(), axis.getLabelPosition(), true);
    }

    /**
     * Label i sits at 10 raised to minExp + i * majorUnit, with both truncated to integers;
     * minimum 1, unit 1 and i = 2 give 1000. The fourth argument is true unless the axis has a
     * secondary axis.
     */
    private void computeLogPoints() {
        ChartGroupView group = (ChartGroupView) getAxis().getParent().getParent();
        ChartTransform transform = group.getTransform();

        int count = labels.size();
        int minExp = (int) getAxis().getMinValue();
        int majorUnit = (int) getAxis().getMajorUnit();
        boolean isSecondaryAxis = getAxis().hasSecondaryAxis();
        
        double xScale = 0;
        double zScale = 0;

        AxisView xAxis = getChart().getAxisView((byte) 0); // for processing inverted axis.
        AxisView zAxis = getChart().getAxisView((byte) 2); // for processing inverted axis.
        
        if (isInverted()) {
            boolean[] edges = transform.getLayout().getEdgeFlags();
            xScale = getScaledValue(xAxis, edges[0]);
            zScale = getScaledValue(zAxis, edges[1]);
        }

        for (int i = 0; i < count; i++) {
            double num = Math.pow(10, i * majorUnit + minExp);
            PlotPoint posn;

            if (isInverted()) {
                posn = transform
                        .toPlotPoint(xScale, zScale, num, false, false);
            } else if (getAxis().getAxisId() == 0) {
                posn = transform.toPlotPoint(num, 1.0D, 0.0D, !isSecondaryAxis,
                        false);
            } else {
                posn = transform.toPlotPoint(1.0D, 1.0D, num, !isSecondaryAxis,
                        false);
            }

            points.add(transform.toScreen(posn));
        }
    }

    /**
     * Category names come from the series returned by findFirstSeries, which has the highest
     * order. Every sf-th name is taken while the index stays below maxValue, which is reduced by
     * one for reversed order. For example, 5 names, sf 2 and max 10 take indexes 0, 2 and 4. Null
     * names become empty strings, and no series means no labels.
     */
    private void buildTextLabels() {
        AxisView axis = getAxis();

        IndexedDataSeriesDoc series = findFirstSeries();

        if (series == null) {
            return;
        }

        String values[] = getRoot().getCategoryLabels(series.getDocIndex(), false);

        short sf = axis.getScaleType();
        double maxValue = axis.getMaxValue();

        if (axis.isReversedOrder()) {
            maxValue -= 1;
        }

        if (values != null && sf > 0) {
            for (int i = 0; i < values.length && i < maxValue; i += sf) {
                labels.add(values[i] == null ? "" : values[i]);
            }
        }
    }

    /**
     * Takes every sf-th series by index from the first series group, up to the chart document's
     * series count. For example, 5 series and sf 2 label series 0, 2 and 4. A zero count or
     * non-positive step yields no labels.
     */
    private void buildSeriesLabels() {
        int rounding = getRoot().getChartDoc().getSeriesCount();

        if (rounding == 0) {
            return;
        }

        short sf = getAxis().getScaleType();

        if (sf <= 0) {
            return;
        }

        for (int i = 0; i < rounding; i += sf) {
            SeriesGroupNode group = (SeriesGroupNode) getChart().getSeriesList().getChild(0);
            labels.add(seriesLabel(group.getSeries(i)));
        }
    }

    /**
     * Formats one label per date step from the axis minimum to its maximum, where the maximum is
     * reduced by one when the order is reversed or the chart is date based. Both ends are
     * converted with the crossing code and the 1904 flag before being turned into calendars. The
     * label-position code selects days, months or years, and a number format of 0 sets the
     * vertical argument.
     */
    private void buildDateLabels() {
        AxisView axis = getAxis();
        int majorUnit = (int) axis.getMajorUnit();
        boolean format1904 = isDateAxis();
        
        try {
        double lo = axis.getMinValue();
        double hi = !axis.isReversedOrder() && !isDateBased() ? axis
                .getMaxValue() : axis.getMaxValue() - 1;

        lo = DateConverter.fromBaseUnits(lo, axis.getCrossing(), format1904);
        hi = DateConverter.fromBaseUnits(hi, axis.getCrossing(), format1904);

        Calendar start = DateMath.toCalendar(format1904, lo);
        Calendar end = DateMath.toCalendar(format1904, hi);

        short format = axis.getNumberFormat();
        
        while (start.getTimeInMillis() <= end.getTimeInMillis()) {
            final long previous = start.getTimeInMillis();
            double date = DateMath.toSerial(format1904, start);
            final boolean vertical = format == 0;
            String text = ChartLabelUtil.formatDateCell(format, date, vertical, this,
                    getAxis().getLabelPosition());
            
            labels.add(text);
            
            switch (axis.getLabelPosition()) {
            
                case 0:
                    start.add(Calendar.DATE, majorUnit);
                    break;
                
                case 1:
                    start.add(Calendar.MONTH, majorUnit);
                    break;
                
                case 2:
                    start.add(Calendar.YEAR, majorUnit);
                    break;
                    
                default:
                    break;
            }

            // Ends the loop when the calendar did not move forward, as with a major unit of 0 or
            // an unknown position code.
            if (start.getTimeInMillis() <= previous) {
                break;
            }
        }
        } catch (FillStyleListParser e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * One label per major unit from minimum to maximum inclusive; minimum 0, maximum 100 and unit
     * 25 give five labels. When the chart's isRounded flag is set, values are formatted with code
     * 0 and a "%" suffix. Otherwise each value is rounded relative to the unit and formatted with
     * the axis number format.
     */
    private void buildRangeLabels() {
        AxisView axis = getAxis();
        short format = axis.getNumberFormat();
        double key = axis.getMajorUnit();
        boolean isPercentage = getChart().isRounded();

        // Written as !(key > 0) so that a NaN unit is rejected as well as zero and negative units.
        if (!(key > 0)) {
            return;
        }

        for (double point = axis.getMinValue(); point <= axis.getMaxValue(); point += key) {
            
            String text;
            
            if (isPercentage) {
                text = ChartLabelUtil.formatDateCell(0, point, false, this,
                        getAxis().getLabelPosition())
                        + "%";
            } else {
                double value = ChartLabelUtil.roundToSignificant(point, key);
                text = ChartLabelUtil.formatDateCell(format, value, false, this,
                        getAxis().getLabelPosition());
            }
            
            labels.add(text);

            // Stops if adding the unit no longer changes the value, which happens when the unit is
            // tiny next to the value, so the loop cannot spin forever.
            if (point + key <= point) {
                break;
            }
        }
    }

    /**
     * Labels are 10 raised to each exponent from the truncated minimum to the truncated maximum,
     * stepping by the truncated major unit; exponents 0 to 3 with unit 1 give 1, 10, 100 and 1000.
     */
    private void buildPowerLabels() {
        AxisView axis = getAxis();
        short format = axis.getNumberFormat();
        boolean isPercentage = getChart().isRounded();
        
        int lo = (int) axis.getMinValue();
        int hi = (int) axis.getMaxValue();
        int key = (int) axis.getMajorUnit();

        if (key <= 0) {
            return;
        }

        for (int i = lo; i <= hi; i += key) {
            double point = Math.pow(10, i);
            
            String text;
            
            if (isPercentage) {
                text = ChartLabelUtil.formatDateCell(0, point, false, this,
                        getAxis().getLabelPosition())
                        + "%";
            } else {
                text = ChartLabelUtil.formatDateCell(format, point, false, this,
                        getAxis().getLabelPosition());
            }
            
            labels.add(text);

            // The long sum keeps i + key from wrapping past Integer.MAX_VALUE, which would
            // otherwise restart the loop at a negative exponent.
            if ((long) i + key > hi) {
                break;
            }
        }
    }

    /**
     * Reports the root's 1904 date-system flag, passed to DateMath and DateConverter as the system
     * selector.
     */
    private boolean isDateAxis() {
        return getRoot().isDate1904();
    }

    /**
     * A value range record decides between powers of ten (5) when its log flag is set and linear
     * values (0) otherwise. Without one, the date type (3) is used only when an extension record
     * marks a date axis that is not a text axis; every other case falls back to category text (1).
     */
    private void chooseSeriesLabelType() {

        AxcExtRec axcExt = getAxisDoc().axcExt;
        ValueRangeRec valueRange = getAxisDoc().valueRange;

        if (valueRange != null) {
            if (valueRange.logScale) {
                setLabelType((byte) 5);
            } else {
                setLabelType((byte) 0);
            }
        } else if (axcExt == null) {
            setLabelType((byte) 1);
        } else if (axcExt.dateAxis && !getAxisDoc().isTextAxis()) {
                setLabelType((byte) 3);
        } else {
            setLabelType((byte) 1);
        }
    }

    /**
     * Reads the value range record directly, so it assumes the axis document carries one.
     */
    private void chooseSimpleLabelType() {
        if (getAxisDoc().valueRange.logScale) {
            setLabelType((byte) 5);
        } else {
            setLabelType((byte) 0);
        }
    }

    private boolean isEmpty() {
        return labelBounds == null || labelBounds.length == 0;
    }

    /**
     * Places each label at its own screen point, shifted in x by its width times getLabelOffset
     * and in y by getLabelPosition for the mapped placement. It reads one point per label, so the
     * points list must hold at least as many entries as labels.
     */
    private void positionLabelsAlongAxis() {
        if (isEmpty()) {
            return;
        }

        byte align = getAxis().mapPlacement();
        int count = labels.size();

        for (int i = 0; i < count; i++) {
            Point2D pos = (Point2D) points.get(i);
            int px = (int)(pos.getX() + labelBounds[i].width * getLabelOffset(align));
            int py = (int)(pos.getY() + getLabelPosition(align, i));
            
            setRectLocation(i, px, py);
        }
    }

    /**
     * The opposite axis is the secondary axis when the mapped placement is 0 and the primary axis
     * otherwise; lookup on the pair sets the rotated flag. Each rectangle is first centred on its
     * point, then one coordinate is replaced with a position outside the plot derived from the
     * axis offsets and the gap. The sizes come from labelBounds[0] because layoutBounds made every
     * label the same size.
     */
    private void positionLabelsOnEdges() {
        if (isEmpty()) {
            return;
        }

        ChartGroupView chart = (ChartGroupView) getAxis().getParent().getParent();
        
        AxisView other = getAxis();
        other = other.mapPlacement() == 0 ? chart.getAxisGroup()
                .secondaryAxis() : chart.getAxisGroup().primaryAxis();

        int width = chart.getAxisGroup().primaryAxis().getWidth();
        int height;
        if (isLabelFixed()) {
            height = chart.getAxisGroup().findAxisById((byte) 2).getHeight();
        } else {
            height = chart.getAxisGroup().secondaryAxis().getHeight();
        }

        int offsetX = getAxis().getX();
        int offsetY = getAxis().getY();

        int count = points.size();
        int index = getIndex();
        byte align = getAxis().getPlacement();
        byte position = getOutTickMode();
        boolean rotated = GeometryUtils.lookup(getAxis(), other);

        for (int i = 0; i < count; i++) {
            Point2D pos = (Point2D) points.get(i);

            // Centring example: a point at x 100 and a 40-wide label start the label at x 80.
            double px = pos.getX() - labelBounds[0].width / 2.0;
            double py = pos.getY() - labelBounds[0].height / 2.0;

            switch (align) {
            
                case 0:
                
                    // An out-tick mode of 3 is also what getOutTickMode returns without a tick
                    // record. Unrotated example: width 300, offset 20 and gap 5 put the label at x
                    // 285, right of the axis.
                    px = rotated ? (position == 3 ? -labelBounds[0].width - index
                            : -offsetX - labelBounds[0].width - index)
                            : width - offsetX + index;
                    break;
                
                case 1:
                
                    py = rotated ? position == 3 ? index
                            : height - offsetY + index : -offsetY
                            - labelBounds[0].height - index;
                    break;
                
                case 2:
                
                    px = rotated ? -offsetX - labelBounds[0].width - index
                            : position == 3 ? index
                                    : width - offsetX + index;
                    break;
                
                case 3:
                
                    py = rotated ? height - offsetY + index
                            : position == 3 ? -labelBounds[0].height
                            - index
                            : -offsetY - labelBounds[0].height - index;
                    break;
                    
                // Placement 4 pins every label's x to the gap value and keeps the centred y.
                case 4:
                    px = index;
                    break;

                default:
                    break;
            }
            // The loop covers points.size(), which may exceed the label count; setRectLocation
            // drops the extra indexes.
            setRectLocation(i, (int)px, (int)py);
        }
        alignBounds(align, rotated);
    }

    /**
     * The end style defaults to 2. Placements 0 and 2 use line style 3 when rotated and 1 when
     * not, and placement 4 uses line style 1. Any other placement switches to line style 2 with
     * end style 1. The scale always comes from the renderer's opacity value.
     */
    private void applyRangeStyle() {
        AxisView axis = getAxis();
        ChartGroupView chart = (ChartGroupView) getAxis().getParent()
                .getParent();

        AxisView backAxis = axis.mapPlacement() == 0 ? chart.getAxisGroup()
                .secondaryAxis() : chart.getAxisGroup().primaryAxis();
        boolean rotated = GeometryUtils.lookup(axis, backAxis);

        labelStyle.setEndStyle((byte) 2);

        if (axis.getPlacement() == 0) {
            if (rotated) {
                labelStyle.setLineStyle((byte) 3);
            } else {
                labelStyle.setLineStyle((byte) 1);
            }
        } else if (getAxis().getPlacement() == 2) {
            if (!rotated) {
                labelStyle.setLineStyle((byte) 1);
            } else {
                labelStyle.setLineStyle((byte) 3);
            }
        } else if (getAxis().getPlacement() == 4) {
            labelStyle.setLineStyle((byte) 1);
            labelStyle.setEndStyle((byte) 2);
        } else {
            labelStyle.setEndStyle((byte) 1);
            labelStyle.setLineStyle((byte) 2);
        }

        // set the style's scale.
        labelStyle.setScale(getRoot().getRenderer().getOpacity());
    }

    /**
     * Rotation here is the layout's shadowed flag. Mapped placement 1 uses line style 3 or 1 with
     * end style 2; every other placement uses line style 2 with end style 1.
     */
    private void applyCategoryStyle() {
        boolean rotated = getChart().getTransform().getLayout().isShadowed();

        if (getAxis().mapPlacement() == 1) {
            if (rotated) {
                labelStyle.setLineStyle((byte) 3);
            } else {
                labelStyle.setLineStyle((byte) 1);
            }
            labelStyle.setEndStyle((byte) 2);
        } else {
            labelStyle.setLineStyle((byte) 2);
            labelStyle.setEndStyle((byte) 1);
        }

        // set the style's scale.
        labelStyle.setScale(getRoot().getRenderer().getOpacity());
    }

    /**
     * The label context and the style object are created once and reused, but the origin values
     * are refreshed from the current font id and tick gap on each call.
     */
    private void initStyle() {
        if (numberFormat == null) {
            numberFormat = getRoot().getLabelContext();
        }

        if (labelStyle == null) {
            labelStyle = new ShapeProperties("");
        }

        labelStyle.setOriginX(getFontId());
        labelStyle.setOriginY(getTickGap());
    }

    /**
     * Circular charts get the category style and all others the range style.
     */
    private void applyStyle() {
        if (((ChartGroupView) getAxis().getParent().getParent())
                .isCircularChart()) {
            applyCategoryStyle();
        } else {
            applyRangeStyle();
        }
    }

    /**
     * Three levels up is the same node that getAxis().getParent().getParent() reaches, so both
     * paths in this class name one chart group.
     */
    private ChartGroupView getChart() {
        return (ChartGroupView) getParent().getParent().getParent();
    }

    /**
     * Serves as the major tick mode when no tick record exists, so mapped placements 0, 1 and 2
     * show major ticks by default and others do not.
     */
    private byte getDefaultAlign() {
        byte defAlign;

        switch (getAxis().mapPlacement()) {
            case 0:
            case 1:
            case 2:
                defAlign = 1;
                break;
            default:
                defAlign = 0;
        }

        return defAlign;
    }

    /**
     * True only for a date-based chart whose axis maps to placement 0 and shows neither secondary
     * nor primary format. For stacked charts it also needs the layout's top to be visible. Every
     * other axis returns false.
     */
    private boolean shouldSkipLabels() {
        boolean none = true;

        AxisView axis = getAxis();
        if (isDateBased() && axis.mapPlacement() == 0) {
            if (getChart().isStacked()) {
                if (!getChart().getTransform().getLayout().isTopVisible()
                        || axis.isSecondaryShown() || axis.hasPrimaryFormat()) {
                    none = false;
                }
            } else if (axis.isSecondaryShown() || axis.hasPrimaryFormat()) {
                none = false;
            }
        } else {
            none = false;
        }

        return none;
    }

    private boolean isDateBased() {
        // The node five levels up must be a PlotAreaNode, or the cast throws
        // ClassCastException.
        PlotAreaNode plot = (PlotAreaNode) getParent()
                .getParent().getParent().getParent().getParent();
        // The answer is whether that plot area has an axis group.
        return plot.hasAxisGroup();
    }

    /**
     * Without a 3-D record the axis counts as facing away, and auto-scaling turns the result off.
     * Otherwise it needs a positive Y rotation and an X rotation below 45, between 135 and 225, or
     * 315 and above; for example, X 200 with Y 10 is true, and X 90 is false.
     */
    private boolean isFacingAway() {
        boolean facingAway = true;

        ChartGroupDoc chart = (ChartGroupDoc) getAxis().getParent().getParent().getLineFormat();
        final _3DRec info = chart.get3DRec();

        if (info != null) {
            double rotX = info.rotationX;
            
            facingAway = info.isAutoScaling() ? false : info.rotationY > 0
                    && (rotX < 45 || (rotX >= 135 && rotX < 225) || rotX >= 315);
        }

        return facingAway;
    }

    /**
     * Scans every series in every group and keeps the one with the greatest order value; on ties
     * the earlier one stays. Returns null when there are no series.
     */
    private IndexedDataSeriesDoc findFirstSeries() {
        SeriesOrderGroup list = getChart().getSeriesList();
        int max = list.childCount();

        IndexedDataSeriesDoc year = null;
        
        for (int i = 0; i < max; i++) {
            
            SeriesGroupNode group = (SeriesGroupNode) list.getChild(i);
            int count = group.getSeriesList().size();
            
            for (int j = 0; j < count; j++) {
                
                IndexedDataSeriesDoc series = (IndexedDataSeriesDoc) 
                        group.getSeriesList().get(j);
                
                if (year == null || 
                    year.getSeriesDoc().getOrder() < series.getSeriesDoc().getOrder()) {
                    year = series;
                }
            }
            
        }
        
        return year;
    }

    /**
     * Returns the largest per-label value that findColor reports for the axis font, used as the
     * common label width, or 0 when there are no labels.
     */
    private int renderFrame(app.chart.view.ChartRenderer canvas) {
        int maxWidth = 0;
        
        if (labels.size() != 0) {
            short fontx = getFontId();
            for (int i = 0; i < labels.size(); i++) {
                int e = canvas.findColor(fontx, (String) labels.get(i));
                if (maxWidth < e) {
                    maxWidth = e;
                }
            }
        }

        return maxWidth;
    }

    // Returns a default label to add it to the axis
    private String defaultSeriesLabel(IndexedDataSeriesDoc series) {
        int index = series.getDocIndex();
        return "S" + (index + 1);
    }

    /**
     * Major ticks step by the major unit with the label-position code as the date unit; minor
     * ticks use the minor unit with the tick-mark code. Units are truncated to integers, so a unit
     * below 1 becomes 0 and addDateTicks adds nothing.
     */
    private void addSeriesTicks(final boolean major) {
        ArrayList target = major ? majorLabelPositions : minorLabelPositions;
        AxisView axis = getAxis();

        final int value = major ? (int) axis.getMajorUnit() : (int) axis.getMinorUnit();
        final short unit = major ? axis.getLabelPosition() : axis.getTickMark(); 
        addDateTicks(target, value, unit, false);
    }

    /**
     * Steps from the axis minimum to its maximum by the major or minor unit. Circular charts map
     * each value through tickPoint; otherwise axis id 0 uses the first coordinate, id 2 the second
     * and any other id the third.
     */
    private void addLinearTicks(boolean major) {
        ArrayList target = major ? majorLabelPositions : minorLabelPositions;

        ChartGroupView group = (ChartGroupView) getAxis().getParent()
                .getParent();
        ChartTransform pc = group.getTransform();

        double unit = major ? getAxis().getMajorUnit() : getAxis().getMinorUnit();
        double lowerBound = getAxis().getMinValue();
        double upperBound = getAxis().getMaxValue();

        boolean vertical = getAxis().getAxisId() == 0;
        boolean other = getAxis().getAxisId() == 2;
        boolean isScatterChart = (vertical && !getAxis().hasPrimaryFormat());

        // For axis id 0 without a primary format, the scale flag replaces the unit and is halved
        // for minor ticks: a flag of 1 gives minor ticks every 0.5.
        if (isScatterChart) {
            unit = getAxis().getScaleFlag();
            if (!major) {
                unit /= 2.0D;
            }
        }

        if (!(unit > 0)) {
            return;
        }

        double lowerBound2 = lowerBound;
        
        while (lowerBound2 <= upperBound) {
            
            PlotPoint transformed;
            if (isInverted()) {
                transformed = tickPoint(lowerBound2);
            } else if (vertical) {
                transformed = pc.toPlotPoint(lowerBound2, 1.0D, 0.0D, false,
                        false);
            } else if (other) {
                transformed = pc.toPlotPoint(1.0D, lowerBound2, 0.0D, false,
                        false);
            } else {
                transformed = pc.toPlotPoint(1.0D, 1.0D, lowerBound2, false,
                        false);
            }
            Point2D point = pc.toScreen(transformed);
            target.add(point);
            
            // Checked before incrementing: once the unit is too small to change the value, further
            // steps would repeat the same point forever.
            if (lowerBound2 + unit <= lowerBound2) {
                break;
            }
            lowerBound2 += unit;
        }
    }

    /**
     * Major ticks fall at 10 raised to each exponent step between the truncated axis bounds. Minor
     * ticks add, for each exponent, up to nine points at step^unit times 10^exponent; with unit 1
     * and exponent 0 these are 1 through 9.
     */
    private void addLogTicks(boolean major) {
        ArrayList target = major ? majorLabelPositions : minorLabelPositions;
        
        ChartGroupView group = (ChartGroupView) getAxis().getParent()
                .getParent();
        ChartTransform pc = group.getTransform();

        int lowerBound = (int) getAxis().getMinValue();
        int upperBound = (int) getAxis().getMaxValue();

        final int unit = (int) (major ? getAxis().getMajorUnit() : getAxis()
                .getMinorUnit());
        
        if (unit <= 0) {
            return;
        }
        
        if (major) {
            int lowerBound2 = lowerBound;
            
            while (lowerBound2 <= upperBound) {
                double value = Math.pow(10, lowerBound2);
                
                PlotPoint transformed;
                
                if (isInverted()) {
                    transformed = tickPoint(value);
                } else {
                    transformed = pc.toPlotPoint(1.0D, 1.0D, value, false, false);
                }
                
                Point2D point = pc.toScreen(transformed);
                target.add(point);
                
                // The long sum keeps the exponent step from overflowing int and restarting the
                // loop.
                if ((long) lowerBound2 + unit > upperBound) {
                    break;
                }
                lowerBound2 += unit;
            }
            
        } else {
            double value = 0.0D;
            
            while (lowerBound <= upperBound) {
                int step = 1;
                
                // value persists across exponents, so once it reaches the axis maximum as returned
                // by getMaxValue, later exponents add no further minor ticks.
                while (step < 10
                        && value < getAxis().getMaxValue()) {
                    // make the log ticks.
                    value = Math.pow(step, unit) * Math.pow(10, lowerBound);
                    
                    PlotPoint transformed;
                    if (isInverted()) {
                        transformed = tickPoint(value);
                    } else {
                        transformed = pc.toPlotPoint(1.0D, 1.0D, value, false, false);
                    }
                    Point2D point = pc.toScreen(transformed);
                    target.add(point);
                    
                    step++;
                }
                
                if ((long) lowerBound + unit > upperBound) {
                    break;
                }
                lowerBound += unit;
            }
        }
    }

    /**
     * Return this model's axis.
     *
     * @return this model's axis.
     */
    public AxisView getAxis() {
        return ((AxisView) getParent());
    }

    /**
     * Without a tick record the out-tick mode is 3; a mode of 0 stops updateLayout from building
     * labels and updateLabels from positioning them.
     */
    public byte getOutTickMode() {
        TickRec rec = getAxisDoc().tick;
        return getAxisDoc().tick == null ? (byte) 3
                : rec.labelPosition;
    }

    /**
     * A non-zero result makes updateLabels add major ticks; without a tick record the placement
     * default from getDefaultAlign is used.
     */
    public byte getInTickMode() {
        TickRec rec = getAxisDoc().tick;
        return getAxisDoc().tick == null ? getDefaultAlign()
                : rec.majorType;
    }

    /**
     * Without a tick record the result is 0, so no minor ticks are added.
     */
    public byte getCrossTickMode() {
        TickRec rec = getAxisDoc().tick;
        return getAxisDoc().tick == null ? (byte) 0
                : rec.minorType;
    }

    public byte getLabelType() {
        return labelType;
    }

    /**
     * Both label tests also respect shouldSkipLabels, which hides labels on some date-based
     * charts.
     */
    public boolean hasMajorLabels() {
        return getInTickMode() != 0
                && !shouldSkipLabels();
    }

    public boolean hasMinorLabels() {
        return getCrossTickMode() != 0
                && !shouldSkipLabels();
    }

    /**
     * A date-based axis with id 0 at placement 0 that does not show its secondary flag crosses
     * automatically unless the 3-D view faces away. Any other axis crosses automatically unless
     * its tick record has label position 0.
     */
    public boolean isAutoCrossing() {
        boolean crossing = true;

        if (isDateBased() && !getAxis().isSecondaryShown() && getAxis().getAxisId() == 0
                && getAxis().mapPlacement() == 0) {
            
            if (isFacingAway()) {
                crossing = !crossing;
            }
        } else if (getAxisDoc().tick != null && getAxisDoc().tick.labelPosition == 0) {
            crossing = false;
        }

        return crossing;
    }

    /**
     * The gap that edge placement and alignBounds add between the axis and its labels; it stays 0
     * until setIndex is called.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the font id captured once when the object was built, not the current one, and
     * applyFont uses it as the base for zooming.
     */
    public short getFontSize() {
        return defaultFont;
    }

    /**
     * The axis font record wins; without one, the chart's default text font record decides.
     */
    public boolean isLabelVertical() {
        FontxRec doc = ((AxisDoc) getLineFormat()).fontx;
        
        return doc == null ? getRoot()
                .getChartDoc().defaultText.text.fontx.vertical
                : doc.vertical;
    }

    public ArrayList getLabels() {
        return labels;
    }

    public ShapeProperties getLabelStyle() {
        return labelStyle;
    }

    public Rectangle[] getLabelBounds() {
        return labelBounds;
    }

    public LabelContext getNumberFormat() {
        return numberFormat;
    }

    public ArrayList getMajorLabelPositions() {
        return majorLabelPositions;
    }

    public ArrayList getMinorLabelPositions() {
        return minorLabelPositions;
    }

    public boolean usesCustomTick() {
        return usesCustomTick;
    }

    /**
     * Aligns 0, 1 and 2 return the layout's shear, depth and skew values; positionLabelsAlongAxis
     * multiplies the result by the label width.
     */
    public double getLabelOffset(byte align) {
        double offsetX;

        switch (align) {
        
            case 0:
                offsetX = getScale().getShearFactor();
                break;
            
            case 1:
                offsetX = getScale().getDepthOffset();
                break;
            
            case 2:
                offsetX = getScale().getSkewFactor();
                break;
            
            default:
                offsetX = 0.0D;
        }

        return offsetX;
    }

    /**
     * Align 1 centres the label vertically on its point: a 14-high label gives -7. Aligns 0 and 2
     * use the layout's Y and X axis offsets.
     */
    public double getLabelPosition(byte align, int i) {
        double offsetY;

        switch (align) {
        case 0:
            offsetY = getScale().getYAxisOffset();
            break;
        case 1:
            offsetY = -labelBounds[i].height / 2.0D;
            break;
        case 2:
            offsetY = getScale().getXAxisOffset();
            break;
        default:
            offsetY = 0.0D;
        }
        
        return offsetY;
    }

    /**
     * Sets the label index.
     * 
     * @param index label index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Applies a font.
     * @param mgr    a font manager.
     * @param zoomRatio  a zoom ratio.
     */
    @Override
    public void applyFont(CellFontMgr mgr, float zoomRatio) {
        // Only vertical labels are re-fonted, and only when the axis has its own font record. The
        // record's font index is overwritten with the zoomed font derived from the font id
        // captured at construction.
        if (!isLabelVertical()) {
            return;
        }

        FontxRec fontDoc = ((AxisDoc) getLineFormat()).fontx;
        if (fontDoc != null) {
            fontDoc.fontIndex = (short) mgr.getZoomedFont(getFontSize(), zoomRatio);
        }
    }

    /**
     * Returns the width of the i-th label rectangle, which layoutBounds made equal for all labels.
     */
    public int getLabelX(int i) {
        return labelBounds[i].width;
    }

    public void setLabelType(byte labelType) {
        this.labelType = labelType;
    }

    /**
     * The label type and style are refreshed on every call, even when labels are hidden. Building
     * the text, the sizes and the line styles is skipped when the axis has no labels or the
     * out-tick mode is 0.
     */
    public void updateLayout() {
        chooseTickLabelsType();
        initStyle();
        
        if (!getAxis().hasLabels() || (getOutTickMode() == 0)) {
            return;
        }
        
        buildLabels();
        applyStyle();
    }

    /**
     * Runs after updateLayout, since point computation counts the labels it built. Tick points are
     * added only when the axis has labels, while label placement also needs a non-zero out-tick
     * mode.
     */
    public void updateLabels() {
        if (!getAxis().hasLabels()) {
            return;
        }
        
        clearPoints();

        if (getOutTickMode() != 0) {
            computePoints();
            if (isInverted()) {
                positionLabelsAlongAxis();
            } else {
                positionLabelsOnEdges();
            }
        }

        if (getInTickMode() != 0) {
            addTicks(true);
        }

        if (getCrossTickMode() != 0) {
            addTicks(false);
        }
        
    }

    /**
     * Circular chart groups select along-axis placement and the tickPoint mapping throughout this
     * class.
     */
    public boolean isInverted() {
        return ((ChartGroupView) getParent().getParent()
                .getParent()).isCircularChart();
    }

    /**
     * Returns the 3d rec which has information of 3d mode
     * @return the rec of the chart group
     */
    public _3DRec getThreeD() {
        // Reads the 3-D record from the same chart group that getChart returns.
        ChartGroupView model = (ChartGroupView)getParent().getParent().getParent();
        
        return model.get3DRec();
    }

    /**
     * Returns 0 before any bounds exist or when no labels were built.
     */
    public int getFirstX() {
        return labelBounds == null || labelBounds.length == 0 ? 0
                : labelBounds[0].width;
    }

    public int getFirstY() {
        return labelBounds == null || labelBounds.length == 0 ? 0
                : labelBounds[0].height;
    }

    /**
     * Loops over the label count and reads the matching rectangle, relying on layoutBounds having
     * sized the array from the same list.
     */
    public int getMaxWidth() {
        int width = 0;
        
        for (int i = 0, size = labels.size(); i < size; i++) {
            if (labelBounds[i].width > width) {
                width = labelBounds[i].width;
            }
            
        }
        
        return width;
    }

    public int getMaxHeight() {
        int wid = 0;
        for (int i = 0, size = labels.size(); i < size; i++) {
            if (labelBounds[i].height > wid) {
                wid = labelBounds[i].height;
            }
        }
        
        return wid;
    }

    /**
     * The projection layout of the owning chart group's transform, which supplies the offsets used
     * in along-axis placement.
     */
    public ProjectionLayout getScale() {
        ChartGroupView group = (ChartGroupView)getAxis().getParent().getParent();
        
        return group.getTransform().getLayout();
    }

    /**
     * The axis font record wins, then the chart's default text font record; font id 0 is returned
     * when both are missing.
     */
    public short getFontId() {
        FontxRec fontDoc = ((AxisDoc) getLineFormat()).fontx;

        if (fontDoc == null) {
            fontDoc = getRoot().getChartDoc().defaultText.text.fontx;
        }

        return fontDoc == null ? (short) 0 : fontDoc.fontIndex;
    }

    /**
     * Without a tick record, the gap of a freshly created TickRec is used as the default.
     */
    public short getTickGap() {
        TickRec option = ((AxisDoc) getLineFormat()).tick;
    
        return option != null ? option.getTickGap() : 
            new TickRec().getTickGap();
    }

    public AxisDoc getAxisDoc() {
        return (AxisDoc) getLineFormat();
    }

    /*
     * Returns the labels as text.
     */
    @Override
    public String toString() {
        // Joins the label texts with ", " after a fixed prefix, for example "TickLabelsView : 0,
        // 20, 40".
        StringBuffer buff = new StringBuffer("TickLabelsView : ");
        for (int i = 0; i < labels.size(); i++) {
            buff.append((String) labels.get(i));
            if (i != labels.size() - 1) {
                buff.append(", ");
            }
        }
        return buff.toString();
    }
}
