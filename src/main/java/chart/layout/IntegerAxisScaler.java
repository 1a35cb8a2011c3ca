/*
 * Scales an axis in base-10 logarithm space: series bounds become log10 exponents, are rounded out
 * to whole powers of ten, and get a whole-number tick step. loadFromDoc copies the stored range
 * and units, while computeScale derives them from the series. normalize maps a value to its
 * fraction along that range. The axis's tick, line, minor-tick and major-tick flags decide which
 * bounds and units get written.
 */
package chart.layout;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import tfm.chartview.AxisView;

public class IntegerAxisScaler extends AxisScaler {

    @Override
    public void adjustTicks(int suggestion) {
        // The tick count of an integer axis is not adjusted.
    }

    public IntegerAxisScaler(AxisView axisView) {
        super(axisView);
    }

    @Override
    public double normalize(double amount) {
        // Non-positive amounts are treated as 1, whose logarithm is 0.
        amount = amount <= 0.0f ? 1.0f : amount;

        AxisView axis = getProperties();
        double max    = axis.getMaxValue();
        double min    = axis.getMinValue();

        double logValue = roundUpPositive(amount);
        logValue = logValue > max ? max : logValue;

        // A zero-width range gives a scale of 0, so every value maps to fraction 0, or 1 when
        // inverted.
        double scale = max == min ? 0 : 1 / (max - min);

        logValue = logValue < min ? min : logValue;

        // Example: min 0, max 3 and amount 100 give log 2, so the fraction is 2/3, or 1/3 when
        // inverted.
        double fraction = Math.abs(logValue - min) * scale;
        fraction = getProperties().isInverted() ? 1 - fraction : fraction;

        return fraction;
    }

    @Override
    protected void loadFromDoc() {
        ValueRangeRec rec = getAxisDoc().valueRange;
        AxisView axis = getProperties();

        axis.setMinValue(rec.minimum);
        axis.setMaxValue(rec.maximum);
        axis.setMajorUnit(rec.majorUnit);
        axis.setMinorUnit(rec.minorUnit);
    }

    @Override
    protected void computeScale() {
        AxisView axis = getProperties();

        // 1.0
        // base-10 logarithm of the series bounds
        double yMin = this.roundUpPositive(Math.min(getMinSeriesValue(getAxisType()), 1.0f));
        // Capping the smallest value at 1 keeps yMin at or below 0. For example, a smallest value
        // of 0.05 gives about -1.3, while 40 gives 0.
        double yMax = this.roundUpPositive(getMaxSeriesValue(getAxisType()));

        // 2.0
        // Set the min max value according to visibility
        if (axis.isTickVisible())
            axis.setMinValue(yMin);
        if (axis.isLineVisible())
            axis.setMaxValue(yMax);

        // 3. round value to  minimum, maximum
        this.roundAxisBounds(axis);

        // 4. re-adjust
        this.applyTickCount(axis);
        // This call has no effect here, because adjustTicks is empty in this class.
        this.adjustTicks(20);
    }


    /*
     * Returns the base-10 logarithm of the value; non-positive values count as 1.
     */
    private double roundUpPositive(double yValue) {
        yValue = yValue <= 0.0f ? 1.0f : yValue;

        return AngleMath.log10(yValue);
    }


    /** Transform double to int(floor) */
    static int floorInt(double value) {
        return ((int) Math.floor(value));
    }

    /* Transform double to int(ceil) */
    static int ceilInt(double value) {
        return ((int) Math.ceil(value));
    }

    /*
     * round yMin, yMax
     */
    private void roundAxisBounds(AxisView vAxis)
    {
        // The bounds are recomputed from the series rather than read back from the axis, so this
        // step replaces the values set in step 2.
        double yMin = this.roundUpPositive(Math.min(getMinSeriesValue(getAxisType()), 1.0f));
        double yMax = this.roundUpPositive(getMaxSeriesValue(getAxisType()));

        if (vAxis.isLineVisible() && vAxis.isTickVisible())
        {
            // Example: yMin -1.3 and yMax 2.4 give an axis running from -2 to 3.
            int iStart = this.floorInt(yMin);
            int iEnd   = this.ceilInt(yMax);

            vAxis.setMinValue(iStart);
            vAxis.setMaxValue((double)iEnd);
        }
        else
        {
            if (vAxis.isLineVisible() )
            {
                int iEnd   = this.ceilInt(yMax);
                vAxis.setMaxValue((double)iEnd);
            }
            else if (vAxis.isTickVisible())
            {
                int iStart = this.floorInt(yMin);
                vAxis.setMinValue(iStart);
            }
        }
    }

    /*
     * Returns the smallest whole step that divides the distance between
     * nMin and nMax into at most 'ideal' steps.
     */
    static int countSteps(double nMin, double nMax, int ideal)
    {
        int iStep, iSteps;
        double yDistance;

        yDistance = Math.abs(nMax - nMin);
        iStep   = 1;

        // The step grows by one until the distance divided by the step is at most ideal. With
        // distance 45 and ideal 20: step 1 gives 45, step 2 gives 22, step 3 gives 15, so 3 is
        // returned. A distance of 0 returns 1.
        for (iSteps = (int) (yDistance / 1); iSteps > ideal; iSteps = (int) (yDistance / iStep))
        {
            iStep++;
        }

        return iStep ;
    }

    private void applyTickCount(AxisView vAxis)
    {
        int    iStart, iEnd, iStep;

        // The casts truncate toward zero; when both flags were set, roundAxisBounds has already
        // made these bounds whole.
        iStart  = (int)vAxis.getMinValue();
        iEnd     = (int)vAxis.getMaxValue();

        iStep     = countSteps(iStart, iEnd, 20);

        if (vAxis.isMinorTickVisible())
        {
            vAxis.setMajorUnit(iStep);
        }

        if (vAxis.isMajorTickVisible())
        {
            // The minor unit equals the major unit, so no ticks fall between major steps.
            vAxis.setMinorUnit( vAxis.getMajorUnit());
        }
    }

}
