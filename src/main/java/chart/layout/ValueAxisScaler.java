package chart.layout;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;

/**
 * This class performs calculations to find out the value ranges of a
 * ValueAxisView. These ranges will be assined to the MinValue and MaxValue
 * properties of the ValueAxisView.
 *
 */
public class ValueAxisScaler extends AxisScaler {

    // Fraction of the range added as white space; zero when white space is disabled.
    private float marginFraction;


    /** Constructor of this value axis. */
    public ValueAxisScaler(AxisView axisView) {
        super(axisView);
        // The first chart group decides white space for this axis. At least one group must exist,
        // or get(0) throws.
        boolean noWhiteSpace = getAxisDoc().chartDoc.getChartGroup(0).is3D();
        if (!noWhiteSpace) {
            marginFraction = 0.05f;
        }
        else {
            marginFraction = 0.0f;
        }
    }

    /*
     * Returns the upper end of the range between min and max with a margin
     * applied above it.
     *
     * @param min the given min value.
     * @param max the given max value.
     * @return the upper end of the range.
     */
    private double adjustMin(double min, double max) {
        double retVal = 0;
        AxisView axis = getProperties();

        if (Math.abs(max * 0.1666666716337204) < Math.abs(max - min)) {
            // A wide range is anchored at zero where the axis allows it.
            if (min > 0 && axis.isTickVisible()) {
                min = 0;
            }
            else if (max < 0 && axis.isLineVisible()) {
                max = 0;
            }
        }

        // Upper end by sign. An all-negative range takes a fixed 5% of the mirrored range. A range
        // ending at 0 stays at 0. A range crossing zero gets marginFraction of the range, so
        // -20..80 with white space gives 85.
        if (min < 0) {
            if (max < 0) {
                min = -addFixedMargin(-min, -max);
                retVal = min;
            }
            else if (max == 0) {
                retVal = 0;
            }
            else {
                retVal = addMargin(min, max);
            }
        }
        else if (min == 0) {
            // Here min is 0, so only max is scaled: 80 becomes 84 with white space.
            retVal = addMargin(max);
        }
        else {
            // An all-positive range gets a fixed 5% whether or not white space is enabled, so
            // 10..50 gives 52.
            retVal = addFixedMargin(min, max);
        }

        return retVal;
    }

    /*
     * Steps down along the direction pointing from diff to zero by the step.
     */
    private static double stepDown(double diff, double step, double zero) {
        // Counts whole steps from diff down to zero, plus one if still above, so the result lands
        // at or below zero. Example: diff 100, step 20, zero 35 gives 20.
        int count = (int) (Math.abs(diff - zero) / step);

        if (diff - step * count > zero) {
            count = count + 1;
        }

        return diff - (step * count);
    }

    /**
     * Returns the lower end of the range between min and max with a margin
     * applied below it.
     *
     * @param min the given min value.
     * @param max the given max value.
     * @param bar true for a margin of 5% of the range, false for half of it.
     * @return the lower end of the range.
     */
    private double adjustMax(double min, double max, boolean bar) {
        AxisView axis = getProperties();

        if (Math.abs(max * 0.1666666716337204) < Math.abs(max - min)) {
            // A wide range is anchored at zero where the axis allows it.
            if (min > 0 && axis.isTickVisible()) {
                min = 0;
            }
            else if (max < 0 && axis.isLineVisible()) {
                max = 0;
            }
        }

        // Lower end by sign. Example: -20..80 gives -25 with white space. A positive range
        // starting at 0 stays at 0. 40..60 gives 39 with bar, or 30 without.
        if (min < 0) {
            if (max < 0) {
                return -extendBelow(-min, -max, bar);
            }
            else if (max == 0) {
                return -addMargin(-min);
            }
            else {
                return subtractMargin(min, max);
            }
        }
        else {
            if (min == 0) {
                return 0;
            }
            else {
                return extendBelow(min, max, bar);
            }
        }
    }

    /**
     * Returns the smallest value which is larger than diff-zero in steps by the
     * step.
     *
     */
    private static double stepUp(double diff, double step, double zero) {
        // Example: diff 0, step 20, zero 65. Three steps reach 60, which is still below zero, so
        // four steps give 80.
        int count = (int) (Math.abs(diff - zero) / step);

        if ((diff + step * count) < zero) {
            count = count + 1;
        }

        return diff + (step * count);
    }

    /**
     * Gets a value which is 5% (if 0% white space, 0%) up for the given value.
     *
     */
    private double addMargin(double a) {
        return a + (a * marginFraction);
    }

    /**
     * Gets b extended upwards by 5% (if 0% white space, 0%) of the range from a to b.
     *
     */
    private double addMargin(double a, double b) {
        double diff = b - a;
        return diff * marginFraction + (a + diff);
    }

    /**
     * Gets b extended upwards by 5% of the range from a to b.
     *
     */
    private double addFixedMargin(double a, double b) {
        // marginFraction is not used, so this margin stays even with white space disabled.
        double diff = b - a;
        return diff + diff / 20.0 + a;
    }

    /**
     * Gets a extended downwards by 5% (if 0% white space, 0%) of the range from a to b.
     *
     */
    private double subtractMargin(double a, double b) {
        double diff = b - a;
        // Equals a - marginFraction * (b - a), so a = -20, b = 80 gives -25.
        return -(diff + marginFraction * diff - b);
    }

    /**
     * Gets a extended downwards by 5% of the range from a to b if narrow,
     * otherwise by half of the range.
     *
     */
    private double extendBelow(double a, double b, boolean narrow) {
        double diff = b - a;
        // Neither branch uses marginFraction. Example: 40, 60 gives 39 when narrow, 30 otherwise.
        return narrow ? b - (diff + diff / 20.0) : b - (diff + diff / 2.0);
    }

    /**
     * Returns 1, 2 or 5 times a power of ten, at least diff / 6. A wide range on one side of zero
     * is measured from zero. Example: series 10..70 is wide, so 70 / 6 ≈ 11.7 rounds up to 20.
     */
    private double computeAutoStep() {
        double yMin = getMinSeriesValue(getAxisType());
        double yMax = getMaxSeriesValue(getAxisType());
        double diff = Math.abs(yMax - yMin);
        double step = 0.0;

        if (diff > Math.abs(yMax * 0.1666666716337204) || yMin == yMax) {
            if (yMax == 0 && yMin == 0) {
                diff = 1;
                step = diff * 0.2;
            }
            else if (yMin > 0) {
                diff = yMax;
                step = diff / 6;
            }
            else if (yMax < 0) {
                diff = -yMin;
                step = diff / 6;
            }
            else {
                step = diff / 6;
            }
        }
        else {
            step = diff / 6;
        }

        int power = (int) Math.floor(AngleMath.log10(step));
        double base = Math.pow(10.0, power);
        double nextStep = 1.0 * base;

        // Climbs powers of ten until 1, 2 or 5 times the base covers step. A step that is exactly
        // a power of ten is returned unchanged.
        while (nextStep < step) {
            if (1.0 * base >= step) {
                nextStep = 1.0 * base;
                break;
            }
            else if (2.0 * base >= step) {
                nextStep = 2.0 * base;
                break;
            }
            else if (5.0 * base >= step) {
                nextStep = 5.0 * base;
                break;
            }
            else {
                power++;
                base = Math.pow(10, power);
            }
        }

        return nextStep;
    }

    /**
     * Moves step one place along 1, 2, 5, 10: to the next larger value when open, otherwise to the
     * next smaller. Example: 20 becomes 50 open or 10 closed, and 10 closed becomes 5.
     */
    private double niceStep(double step, boolean open) {
        double newStep = 0.0;
        // Compensates for floating-point error in the logarithm.
        double errCorrector = 0.000000005;
        double logValue = AngleMath.log10(step);

        int power = (int) Math.floor(logValue + errCorrector);
        double base = Math.pow(10.0, power);

        double tickStep = (double) ((int) Math.floor(step / base));

        if (open) {
            if (tickStep == 1) {
                newStep = base * 2.0;
            }
            else if (tickStep == 2.0) {
                newStep = base * 5.0;
            }
            else if (tickStep == 5.0) {
                power++;
                newStep = Math.pow(10, power);
            }
        }
        else {
            if (tickStep == 1) {
                power--;
                newStep = Math.pow(10, power) * 5.0;
            }
            else if (tickStep == 5.0) {
                newStep = base * 2.0;
            }
            else if (tickStep == 2.0) {
                newStep = base * 1.0;
            }
        }

        return newStep;
    }


    /**
     * Check whether the axis minimum needs one more step downwards.
     *
     * @param axis IAxis of a chart
     * @param min raw yMin
     * @param max raw yMax
     *
     */
    private boolean needsExtraStep(AxisView axis, double min, double max) {
        // True when the stored minimum still lies above the lower end adjustMax wants for the
        // data. layoutAxis then lowers the minimum by one more major unit.
        boolean retVal = false;
        boolean autoMin = isMinAuto(axis);

        if (this.isIntegerAxis(axis) ||
                this.isStepAuto(axis) ||
                this.isAutoScale(axis)) {
            retVal = false;
        }
        else if (axis.getMinValue() == 0) {
            retVal = false;
        }
        else if (this.isFixedMin(axis) || this.isFixedMax(axis)) {
            retVal = false;
        }
        else {
            // When isTickVisible() is false the stored minimum stands in for the data minimum;
            // isLineVisible() does the same for the maximum.
            double yMin = !axis.isTickVisible() ? axis.getMinValue() : min;
            double yMax = !axis.isLineVisible() ? axis.getMaxValue() : max;

            if (axis.getMinValue() > adjustMax(yMin, yMax, autoMin)) {
                retVal = true;
            }
        }

        return retVal;
    }

    private boolean isStepAuto(AxisView axis) {
        // These predicates read the first series of the group two levels up. The grandparent must
        // be a ChartGroupView with at least one series.
        ChartGroupView group = (ChartGroupView) axis.getParent().getParent();
        return group.hasDataLabels();
    }

    private boolean isAutoScale(AxisView axis) {
        return axis.isPieLike();
    }

    private boolean isFixedMax(AxisView axis) {
        ChartGroupView group = (ChartGroupView) axis.getParent().getParent();
        return group.isExploded();
    }

    private boolean isMinAuto(AxisView axis) {
        ChartGroupView group = (ChartGroupView) axis.getParent().getParent();
        return group.isHighLow();
    }

    private boolean isIntegerAxis(AxisView axis) {
        ChartGroupView group = (ChartGroupView) axis.getParent().getParent();
        return group.hasDropLines();
    }

    private boolean isFixedMin(AxisView axis) {
        ChartGroupView group = (ChartGroupView) axis.getParent().getParent();
        return group.isPieGroup();
    }

    /**
     * Check whether the axis maximum needs one more step upwards.
     *
     * @param axis IAxis of a chart
     * @param min raw yMin
     * @param max raw yMax
     *
     */
    private boolean needsUpperStep(AxisView axis, double min, double max) {
        boolean retVal = false;

        if (isFixedMin(axis) || isFixedMax(axis)) {
            retVal = false;
        }
        else if (isIntegerAxis(axis) || isStepAuto(axis)) {
            retVal = false;
        }
        else if (isAutoScale(axis)) {
            retVal = false;
        }
        else if (axis.getMaxValue() == 0) {
            retVal = false;
        }
        else {
            double yMin = !axis.isTickVisible() ? axis.getMinValue() : min;
            double yMax = !axis.isLineVisible() ? axis.getMaxValue() : max;

            // True when the stored maximum is below the upper end adjustMin wants, so one more
            // major unit is added above.
            if (axis.getMaxValue() < adjustMin(yMin, yMax)) {
                retVal = true;
            }
        }

        return retVal;
    }


    /** Loads range of value axis to the ValueAxisView's properties. */

    @Override
    protected void loadFromDoc() {
        ValueRangeRec rec = getAxisDoc().valueRange;
        AxisView axis = getProperties();

        // Stored values are taken as they are, without margins or rounding.
        axis.setMinValue(rec.minimum);
        axis.setMaxValue(rec.maximum);
        axis.setMajorUnit(rec.majorUnit);
        axis.setMinorUnit(rec.minorUnit);
    }

    private double scaleDown(double delta) {
        // A tenth of the span aims at about ten major units.
        double d = delta / 10.0;
        return d;
    }


    /**
     * Computes the axis range from the series values, adds white space and
     * derives the tick units.
     *
     */

    @Override
    protected void computeScale() {
        double min = 0.0;
        double max = 0.0;

        AxisView axis = getProperties();
        boolean autoMin = isMinAuto(axis);

        /*
         * If min == max, the range is widened so that it includes 0 or 1.
         */
        min = getMinSeriesValue(getAxisType());
        max = getMaxSeriesValue(getAxisType());
        if (min == max) {
            if (min == 0) {
                max = 1;
            }
            else if (min < 0) {
                max = 0;
            }
            else if (min > 0) {
                min = 0;
            }
        }

        double yMin = !axis.isTickVisible() ? axis.getMinValue() : min;
        double yMax = !axis.isLineVisible() ? axis.getMaxValue() : max;
        // clampHigh must run after clampLow, because its threshold uses the clamped yMin. Example:
        // 95..100 without the isMinAuto flag becomes 92.5..100, and 40..60 becomes 0..60.
        yMin = clampLow(yMin, yMax, autoMin);
        yMax = clampHigh(yMin, yMax, autoMin);

        // margin of min and max.
        if (axis.isTickVisible()) {
            axis.setMinValue(yMin);
        }
        if (axis.isLineVisible()) {
            axis.setMaxValue(yMax);
        }

        // The pie-like branch aims at 8 major units; the other aims at 10.
        if (isAutoScale(axis)) {
            expandRangeAuto(axis);
            layoutAxis(axis);
            adjustTicks(8);
        }
        else {
            expandRange(axis);
            layoutAxis(axis);
            adjustTicks(10);
        }
    }

    /**
     * Adjust the number of the axis tick marks in order to be as close as possible to
     * the 'suggested' number of tick marks.
     *
     * @param suggestion Suggested number of tick marks
     */

    @Override
    public void adjustTicks(int suggestion) {
        AxisView axis = getProperties();

        if (axis.isMinorTickVisible() && axis.isMajorTickVisible() && suggestion > 0) {

            // Runs only when both minor and major ticks are visible. Example: span 100 with unit 5
            // is 20 ticks; widening the unit to 10 brings it to 10 before relayout.
            double ticks = axis.getSpan() / axis.getMajorUnit();        // Number of tick marks
            if (suggestion > 10) {
                suggestion = 10;
            }

            if (ticks > suggestion) {
                // Decreases number of ticks
                while (ticks > suggestion) {                // Loop till suggested number of tick marks is reached
                    // Each unit change re-runs layoutAxis, because rounding the bounds to the new
                    // unit changes the span.
                    axis.setMajorUnit( niceStep( axis.getMajorUnit(), true));
                    if (axis.isMajorTickVisible()) {
                        axis.setMinorUnit(axis.getMajorUnit() / 5.0);
                    }

                    layoutAxis( axis);
                    ticks = axis.getSpan() / axis.getMajorUnit();
                }
            }
            else {
                // Increases number of ticks
                while (ticks < suggestion) {                // Loop till suggested number of tick marks is reached
                    axis.setMajorUnit( niceStep(axis.getMajorUnit(), false));
                    if (axis.isMajorTickVisible()) {
                        axis.setMinorUnit(axis.getMajorUnit() / 5.0);
                    }

                    layoutAxis( axis);
                    ticks = axis.getSpan() / axis.getMajorUnit();
                }

                // Checks again for the 'suggested' number of ticks
                if ((axis.getSpan() / axis.getMajorUnit()) > suggestion) {
                    axis.setMajorUnit( niceStep( axis.getMajorUnit(), true));
                    if (axis.isMajorTickVisible()) {
                        axis.setMinorUnit(axis.getMajorUnit() / 5.0);
                    }

                    layoutAxis(axis);
                }
            }
        }
    }

    /*
     * Computes the new minimum and maximum of the value axis so that they
     * fall on multiples of the major unit.
     */

    private void layoutAxis(AxisView axis) {
        boolean autoMin = isMinAuto(axis);

        // Recomputed from the series on every call, so repeated calls from adjustTicks start
        // from the data rather than from earlier rounded bounds.
        double min = getMinSeriesValue(getAxisType());
        double max = getMaxSeriesValue(getAxisType());

        // Makes min, max value adjusted if min = max.
        if (min == max) {
            if (min == 0) {
                max = 1;
            }
            else if (min < 0) {
                max = 0;
            }
            else if (min > 0) {
                min = 0;
            }
        }

        // adjust auto min and max.
        double yMin = !axis.isTickVisible() ? axis.getMinValue() : min;
        double yMax = !axis.isLineVisible() ? axis.getMaxValue() : max;

        yMin = clampLow(yMin, yMax, autoMin);
        yMax = clampHigh(yMin, yMax, autoMin);

        // These hold the stored bounds, which stay unchanged when neither lines nor ticks are
        // visible.
        double rndYMin = axis.getMinValue();
        double rndYMax = axis.getMaxValue();
        double majorTick = axis.getMajorUnit();

        /*------------------------------------------------
         * If both marks and lines are displayed
         * -----------------------------------------------*/
        if (axis.isLineVisible() && axis.isTickVisible()) {
            // Example: data 0..85 with unit 20 rounds to 0..100.
            rndYMin = roundToStep(yMin, majorTick, true);
            rndYMax = roundToStep(yMax, majorTick, false);
            axis.setMinValue(rndYMin);
            axis.setMaxValue(rndYMax);

            if (needsUpperStep(axis, min, max)) {
                axis.setMaxValue(rndYMax + majorTick);
            }
            if (needsExtraStep(axis, min, max)){
            	axis.setMinValue(rndYMin - majorTick);
            }


        }
        /*------------------------------------------------
         * Only lines are displayed
         * -----------------------------------------------*/
        else if (axis.isLineVisible()) {
            // Only the maximum moves, stepping up from the current minimum to the first grid value
            // at or above yMax.
            rndYMax = stepUp(rndYMin, majorTick, yMax);
            axis.setMaxValue(rndYMax);
            if (needsUpperStep(axis, min, max)) {
                axis.setMaxValue(rndYMax + majorTick);
            }
        }
        /*------------------------------------------------
         * Only marks are displayed
         * -----------------------------------------------*/
        else if (axis.isTickVisible()) {
            // Only the minimum moves, stepping down from the current maximum to the first grid
            // value at or below yMin.
            rndYMin = stepDown(rndYMax, majorTick, yMin);
            axis.setMinValue(rndYMin);
            if (needsExtraStep(axis, min, max)) {
                axis.setMinValue(rndYMin - majorTick);
            }
        }
    }

    private double clampHigh(double yMin, double yMax, boolean fixMin) {
        double retVal = yMax;

        // A wide range that lies below zero is raised to end at 0. Wide means delta above |yMin|
        // times 0.1666666716337204.
        double delta  = Math.abs(yMin - yMax);
        double weight = Math.abs(yMin * 0.1666666716337204);

        if (!(delta <= weight)) {
            retVal = Math.max(yMax, 0);
        }


        return retVal;
    }


    private double clampLow(double yMin, double yMax, boolean fixMin) {
        double retVal = yMin;

        double delta  = Math.abs(yMin - yMax);
        // A narrow range, with delta at most |yMax| times 0.1666666716337204, keeps yMin when
        // fixMin is set. Otherwise yMin drops by half the delta. A wide positive range is pulled
        // down to start at 0.
        double weight = Math.abs(yMax * 0.1666666716337204);
        double large  = delta;

        if (large <= weight) {
            retVal = fixMin ? yMin : yMin - large * 0.5;
        }
        else {
            retVal = Math.min(yMin, 0);
        }


        return retVal;
    }

    /*
     * Rounds the value down (or up) to a multiple of the step.
     */
    private static double roundToStep(double value, double step, boolean down) {
        // Example: 85 with step 20 gives 80 rounding down and 100 rounding up. When rounding down,
        // -85 gives -100.
        double ratio = value / step;
        return (down ? Math.floor(ratio) : Math.ceil(ratio)) * step;
    }


    private void expandRange(AxisView axis) {
        double min = axis.getMinValue();
        double max = axis.getMaxValue();

        double diff = Math.abs(max - min);

        // The major unit is niceCeil of a tenth of the span: 0..85 gives 8.5, which rounds up to
        // 10 with minor unit 2. With major ticks off, the major unit copies the minor unit.
        if (axis.isMinorTickVisible()) {
            if (axis.isMajorTickVisible()) {
                double scale = scaleDown(diff);
                double step = niceCeil(scale);
                axis.setMajorUnit(step);
            }
            else {
                double step = axis.getMinorUnit();
                axis.setMajorUnit(step);
            }
        }

        if (axis.isMajorTickVisible()) {
            double step = axis.getMajorUnit() / 5.0;
            axis.setMinorUnit(step);
        }
    }

    /**
     * Returns the smallest of 1, 2 or 5 times a power of ten that is not below value: 8.5 gives 10
     * and 23 gives 50. An exact power of ten is returned as is.
     */
    private double niceCeil(double value) {
        double unit = 1;
        int power = (int) Math.floor(AngleMath.log10(value));
        double base = Math.pow(10.0, power);

        double retVal = unit * base;

        while (retVal < value) {
            if (unit * base >= value) {
                retVal = unit * base;
                break;
            }
            else if (2.0 * base >= value) {
                retVal = 2.0 * base;
                break;
            }
            else if (5.0 * base >= value) {
                retVal = 5.0 * base;
                break;
            }
            else {
                power++;
                base = Math.pow(10, power);
            }
        }

        return retVal;

    }

    private void expandRangeAuto(AxisView axis) {
        if (axis.isMinorTickVisible()) {
            if (axis.isMajorTickVisible()) {
                // Same unit rules as expandRange, but the major unit comes from the series values
                // rather than the current bounds.
                double newStep = computeAutoStep();
                axis.setMajorUnit(newStep);
            }
            else {
                double step = axis.getMinorUnit();
                axis.setMajorUnit(step);
            }
        }

        if (axis.isMajorTickVisible()) {
            double step = axis.getMajorUnit() / 5.0;

            axis.setMinorUnit(step);
        }
    }

}
