/*
 * Computes error bar geometry for one data series. The constructor loads the series' x and y
 * values from the group's data model, turns them into error end values according to the error bar
 * record's type and direction, and records min/max ranges. computePoints must run separately
 * before getStartPoints or getEndPoints return anything but null; it maps the values into screen
 * start and end points that the TickPainter visitor draws. Lookups walk fixed parent levels: the
 * series group sits two levels up and the ChartGroupView four levels up, so the node tree must
 * have that shape.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import tfm.stacked.DataModel;
import chart.paint.TickPainter;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;

/**
 * Represents a ErrorBar record
 */
public class ErrorBarView extends ChartNode {

    /**
     * Order matters: computeErrors reads the xValues and yValues arrays that loadValues fills.
     */
    public ErrorBarView(Node dataNode, ChartNode parent) {
        super(dataNode, parent);
        loadValues();
        computeErrors();
        
        visitor = new TickPainter(this);
    }

    private Point2D.Float[] startPoints;
    private Point2D.Float[] endPoints;
    private double[] yValues;
    private double[] xValues;
    private double[] errorAmounts;
    /**
     * Ranges returned by getMinValue and getMaxValue; which pair holds the computed error extremes
     * depends on the direction (see computeMinMax).
     */
    private double minErrorValue;
    private double maxErrorValue;
    private double minAxisValue;
    private double maxAxisValue;
    /**
     * Places the origin of each error line. For directions 1 and 2 the plotted coordinate is an x
     * value on axis 0, otherwise a y value on axis 1; with error type 3 every point uses the mean
     * of that array instead of its own value. The other coordinate comes from the plot area's left
     * range for this series and point index.
     */
    private void computeStartPoints() {
        startPoints = new Point2D.Float[yValues.length];
        ChartTransform transform = ((ChartGroupView) getParent().getParent()
                .getParent().getParent()).getTransform();
        SeriesGroupNode groupNode = (SeriesGroupNode) getParent().getParent();
        ScaleNode plotArea = groupNode.getPlotAreaNode();
        SerAuxErrBarRec errRec = getErrorBarRec();

        boolean vertical = errRec.direction == 2
                || errRec.direction == 1;

        boolean mean = errRec.errorType == 3;
        double meanValue = mean(vertical ? xValues : yValues);

        int groupIndex = ((IndexedDataSeriesDoc) getLineFormat()).getSeriesIndex();

        for (int i = 0; i < xValues.length; i++) {
            PlotPoint point = vertical ? transform.toPoint(
                    (byte) 0, mean ? meanValue : xValues[i])
                    : transform.toPoint((byte) 1,
                            mean ? meanValue : yValues[i]);
            PlotPoint offset = plotArea.getLeftRange(groupIndex, i);
            // For chart styles 0 and 1 the point moves to the middle of its slot: the offset plus
            // half the plot area's axis min, on y when reversed and on x otherwise. Example:
            // offset.x 40 and axis min 20 give x = 50.
            if (groupNode.getChartStyle() == 0
                    || groupNode.getChartStyle() == 1) {
                // center of range of position
                double range = plotArea.getAxisMin();
                if (isReversed()) {
                    point.y = offset.y + range / 2;
                } else {
                    point.x = offset.x + range / 2;
                }
            } else if (vertical) {
                // Other styles take the offset's y directly for directions 1 and 2, and the
                // offset's x for the rest.
                point.y = offset.y;
            } else {
                point.x = offset.x;
            }
            // Plot coordinates become pixels through the chart group's transform.
            java.awt.geom.Point2D pixel = transform.toScreen(point);
            float x = (float) (pixel.getX());
            float y = (float) (pixel.getY());
            
            // compute origin of error line
            startPoints[i] = new Point2D.Float(x, y);
        }
    }

    private ChartFormatDoc getChartFormat() {
        return (ChartFormatDoc) getParent().getLineFormat();
    }

    /**
     * Builds each end point from the error value. For directions 1 and 2 the error is the first
     * coordinate given to toPlotPoint, paired with the point's y value; otherwise the x value is
     * paired with the error as the third coordinate. Only one pixel coordinate is kept, and the
     * other is copied from the start point, so the bar is a straight horizontal or vertical
     * segment. Needs startPoints from computeStartPoints and errorAmounts from computeErrors.
     */
    private void computeEndPoints() {
        endPoints = new Point2D.Float[yValues.length];
        ChartTransform transform = ((ChartGroupView) getParent().getParent()
                .getParent().getParent()).getTransform();

        for (int i = 0; i < errorAmounts.length; i++) {
            PlotPoint point = getDirection() == 2
                    || getDirection() == 1 ? transform
                    .toPlotPoint(errorAmounts[i], 0, yValues[i], true, false)
                    : transform.toPlotPoint(xValues[i], 0, errorAmounts[i],
                            true, false);
            java.awt.geom.Point2D pixel = transform.toScreen(point);
            float x = 0;
            float y = 0;
            // isReversed swaps which pixel axis moves: for directions 1 and 2 a reversed chart
            // moves y and a normal one x; for 3 and 4 it is the opposite. A direction outside 1 to
            // 4 leaves the end at (0, 0).
            switch (getDirection()) {
                case 1:
                case 2:
                    if (isReversed()) {
                        y = (float) (pixel.getY());
                        x = startPoints[i].x;
                    } else {
                        x = (float) (pixel.getX());
                        y = startPoints[i].y;
                    }
                    break;
                case 3:
                case 4:
                    if (isReversed()) {
                        x = (float) pixel.getX();
                        y = startPoints[i].y;
                    } else {
                        x = startPoints[i].x;
                        y = (float) pixel.getY();
                    }
                    break;
            }

            endPoints[i] = new Point2D.Float(x, y);
        }
    }

    private SerAuxErrBarRec getErrorBarRec() {
        return ((IndexedDataSeriesDoc) getLineFormat()).getSeriesDoc().errorBar;
    }

    /**
     * Arithmetic mean; an empty array gives 0 / 0, which is NaN.
     */
    private double mean(double[] data) {
        double mean = 0;
        for (int i = 0; i < data.length; i++) {
            mean += data[i];
        }
        mean /= data.length;
        return mean;
    }

    /**
     * Dispatches on the record's error type: 1 goes to applyPercentage, 2 to applyFixedValue, 3 to
     * applyStandardDeviation, 4 to applyCustomValues and 5 to applyStandardError; any other type
     * returns null. Each helper returns end values (input plus or minus an amount), not bare
     * amounts, and negativeError selects subtraction.
     */
    private double[] computeErrorAmounts(double[] input, boolean negativeError) {
        double[] errors = null;
        SeriesGroupNode series = (SeriesGroupNode) getParent().getParent();

        // The group's inverted-fill flag makes fixed amounts proportional to the model values (see
        // applyFixedValue).
        boolean prop2 = series.hasInvertedFill();

        switch (getErrorBarRec().errorType) {
            case 1:
                errors = applyPercentage(input, negativeError);
                break;
            case 2:
                errors = applyFixedValue(input, negativeError, prop2);
                break;
            case 3:
                errors = applyStandardDeviation(input, negativeError);
                break;
            case 5:
                errors = applyStandardError(input, negativeError);
                break;
            case 4:
                errors = applyCustomValues(input, negativeError);
                break;
        }
        return errors;
    }

    /**
     * Adds or subtracts the record's value from each input. When prop2 is set the amount is scaled
     * per point as value / model value at i * 100: value 5 with model value 50 gives an amount of
     * 10, so input 30 becomes 40 or 20.
     */
    private double[] applyFixedValue(double[] input, boolean negativeError,
            boolean prop2) {
        double[] errors = new double[input.length];
        double errorAmount = getErrorBarRec().value;

        DataModel model = ((SeriesGroupNode) getParent().getParent())
                .getModel();
        double modelValue = 0;
        for (int i = 0; i < input.length; i++) {
            if (prop2) {
                modelValue = errorAmount
                        / model.getValueAt(i) * 100;
            } else {
                modelValue = errorAmount;
            }
            if (negativeError) {
                errors[i] = input[i] - modelValue;
            } else {
                errors[i] = input[i] + modelValue;
            }
        }
        return errors;
    }

    /**
     * Shifts each input by the record's value read as a percent of that input: value 10 on input
     * 200 gives 220 or 180. For a negative input the amount is negative too, so an added error
     * moves the end value downward.
     */
    private double[] applyPercentage(double[] input, boolean negativeError) {
        double[] errors = new double[input.length];
        double errorAmount = getErrorBarRec().value;
        for (int i = 0; i < input.length; i++) {
            if (negativeError) {
                errors[i] = input[i] - (input[i] * (errorAmount / 100));
            } else {
                errors[i] = input[i] + (input[i] * (errorAmount / 100));
            }
        }
        return errors;
    }

    /**
     * Every end value is the same: the mean plus or minus the record's value times the sample
     * standard deviation, which divides by n - 1. Inputs 2, 4 and 6 with value 1 give mean 4,
     * squared deviations summing to 8, 8 / 2 = 4 and deviation 2, so each end is 6 or 2. A single
     * input gives 0 / 0 and NaN.
     */
    private double[] applyStandardDeviation(double[] input, boolean negativeError) {
        double[] errors = new double[input.length];
        double errorAmount = getErrorBarRec().value;

        double mean = mean(input);

        double sum = 0;
        for (int i = 0; i < input.length; i++) {
            sum += Math.pow((input[i] - mean), 2);
        }

        sum /= (input.length - 1);
        double standardDeviation = Math.sqrt(sum);
        double amount = standardDeviation * errorAmount;

        for (int i = 0; i < input.length; i++) {
            if (negativeError) {
                errors[i] = mean - amount;
            } else {
                errors[i] = mean + amount;
            }
        }
        return errors;
    }

    /**
     * Custom amounts come from a link on the series: categoriesLink for directions 1 and 2,
     * valuesLink for 3 and 4. A referenceType (held in blank) of 1 reads the chart's data sheet at
     * this series' position; 2 evaluates the link's formula through the chart's range reader. A
     * point beyond the record's count or the available values keeps its own input, so its end
     * value equals its data value.
     */
    private double[] applyCustomValues(double[] input, boolean negativeError) {
        double[] errors = new double[input.length];
        short valueCount = getErrorBarRec().count;

        SeriesDoc s = ((IndexedDataSeriesDoc) getLineFormat()).getSeriesDoc();
        AIRec customErrData = null;
        switch (getDirection()) {
            case 1:
            case 2:
                customErrData = s.categoriesLink;
                break;
            case 3:
            case 4:
                customErrData = s.valuesLink;
                break;
        }

        byte[] calcedData = null;
        Double[] customValues = null;
        if (customErrData != null) {
            byte blank = customErrData.referenceType;
            calcedData = customErrData.getFormula();

            ChartDoc parentChart = s.chartDoc;
            ChartDataSheet sheet = parentChart.dataSheet;
            if (blank == 1 && sheet != null) {
                // The sheet column is the series' position in the chart's list. A series not found
                // by equals stays at -1 and gets no custom values.
                short seriesOffset = -1;
                ArrayList seriesList = parentChart.getSeriesList();
                for (int i = 0; i < seriesList.size(); i++) {
                    if (s.equals(seriesList.get(i))) {
                        seriesOffset = (short) i;
                        break;
                    }
                }
                if (seriesOffset != -1) {
                    switch (getDirection()) {
                        case 1:
                        case 2:
                            customValues = sheet
                                    .getCategoryValuesAt(seriesOffset);
                            break;
                        case 3:
                        case 4:
                            customValues = sheet.getSeriesDataAt(seriesOffset);
                            break;
                    }
                }
            } else if (blank == 2 && calcedData != null) {
                // A missing range reader leaves customValues null, and every point then falls back
                // to its input.
                customValues = parentChart.rangeReader == null ? null : parentChart.rangeReader.getNumericValues(calcedData);
            }
        }

        for (int i = 0; i < input.length; i++) {
            if (customValues != null && i < customValues.length && i < valueCount) {
                if (negativeError) {
                    errors[i] = input[i] - customValues[i];
                } else {
                    errors[i] = input[i] + customValues[i];
                }
            } else {
                errors[i] = input[i];
            }
        }

        return errors;
    }

    /**
     * Sums the squares of the inputs, takes the square root of sum / (n(n - 1)) and shifts every
     * input by half of that. Inputs 3 and 4 give 25 / 2 = 12.5, a root of about 3.54 and an amount
     * of about 1.77. Fewer than two inputs divide by zero.
     */
    private double[] applyStandardError(double[] input, boolean negativeError) {
        double[] errors = new double[input.length];
        double sum = 0;
        for (int i = 0; i < input.length; i++) {
            sum += Math.pow(input[i], 2);
        }
        double standardError = Math.sqrt(sum / (input.length * (input.length - 1)));

        double amount = (standardError / 2.0f);

        for (int i = 0; i < input.length; i++) {
            if (negativeError) {
                errors[i] = input[i] - amount;
            } else {
                errors[i] = input[i] + amount;
            }
        }
        return errors;
    }

    /**
     * X values come from model axis 1; when the model has none they default to the positions 0, 1,
     * 2 and so on, up to the model's count for this series. Y values come from axis 0.
     */
    private void loadValues() {
        int seriesIndex = getSeriesIndex();
        DataModel model = ((SeriesGroupNode) getParent().getParent())
                .getModel();

        Double[] xV = model.getValues((byte) 1, seriesIndex);
        if (xV == null) {
            xValues =new double[model.getCount(seriesIndex)];
            for(int i=0; i < xValues.length; i++) {
            	xValues[i] = i;
            }
        }
        else {
        	xValues = com.tf.cvchart.doc.AngleMath.toPrimitiveArray(xV);
        }
        yValues = com.tf.cvchart.doc.AngleMath.toPrimitiveArray(model.getValues((byte) 0, seriesIndex));
    }
    
    private void computeErrors() {
        // With either array missing, errorAmounts stays null and all four range fields stay 0.
        if(yValues == null || xValues == null) return;// actually we can't process if we don't have values
        // Directions 1 and 2 derive errors from x values, 3 and 4 from y values; the even
        // direction of each pair subtracts and the odd one adds. A direction outside 1 to 4 leaves
        // errorAmounts null.
        switch (getDirection()) {
            case 1:
                errorAmounts = computeErrorAmounts(xValues, false);
                break;
            case 2:
                errorAmounts = computeErrorAmounts(xValues, true);
                break;
            case 3:
                errorAmounts = computeErrorAmounts(yValues, false);
                break;
            case 4:
                errorAmounts = computeErrorAmounts(yValues, true);
                break;
        }
        computeMinMax();
    }
    /**
     * Scans the error values for their extremes, starting from MAX_VALUE and -MAX_VALUE, so an
     * empty array leaves those start values. For directions 1 and 2 the error extremes become the
     * error range and the model's axis 0 range becomes the axis range. For 3 and 4 the roles swap:
     * the model's axis 1 range becomes the error range and the error extremes the axis range.
     */
    private void computeMinMax() {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;

        for (int i = 0; i < errorAmounts.length; i++) {
            if (min > errorAmounts[i]) {
                min = errorAmounts[i];
            }
            if (max < errorAmounts[i]) {
                max = errorAmounts[i];
            }
        }
        

        DataModel model = ((SeriesGroupNode) getParent().getParent())
                .getModel();
        switch (getDirection()) {
        case 1:
        case 2:
            minAxisValue = model.getMin((byte) 0);
            maxAxisValue = model.getMax((byte) 0);

            minErrorValue = min;
            maxErrorValue = max;
            break;
        case 3:
        case 4:
            minErrorValue = model.getMin((byte) 1);
            maxErrorValue = model.getMax((byte) 1);

            minAxisValue = min;
            maxAxisValue = max;
            break;
    }

    }
    
    /**
     * Axis 0 returns the axis range and axis 1 the error range; any other byte falls back to the
     * axis range.
     */
    public double getMaxValue(byte axis) {
        switch(axis) {
            case 0: return maxAxisValue;
            case 1: return maxErrorValue;
            default: return maxAxisValue;
        }
    }
    
    /**
     * Same axis mapping as getMaxValue, for the minimums.
     */
    public double getMinValue(byte axis) {
        switch(axis) {
            case 0: return minAxisValue;
            case 1: return minErrorValue;
            default: return minAxisValue;
        }
    }
    
    /**
     * Prepares the end and start points.
     */
    public void computePoints() {
        computeStartPoints();
        computeEndPoints();
    }

    public boolean isReversed() {
        // Comes from the parent node's chart format; it decides which screen coordinate the bars
        // move along in both point computations.
        return getChartFormat().isHorizontal();
    }

    public boolean hasEndCap() {
        return getErrorBarRec().cap;
    }

    public byte getDirection() {
        return getErrorBarRec().direction;
    }

    
    /**
     * Returns the data series to which this error bar is mapped to.
     * 
     * @return A data series.
     */
    public int getSeriesIndex() {
        // Read from the node's own line format; loadValues uses it to pick the series in the data
        // model.
        return ((IndexedTrendErrorDoc) getLineFormat()).getSeriesIndex();
    }

    /**
     * Returns the end point of the error bar
     * 
     * @return the end point
     */
    public Point2D.Float[] getEndPoints() {
        return endPoints;
    }

    /**
     * Returns the start point of the error bar
     * 
     * @return the start point
     */
    public Point2D.Float[] getStartPoints() {
        return startPoints;
    }

    /**
     * Returns the line format of the error bar
     * 
     * @return the line format
     */
    public LineFormatRec getErrorLineFormat() {
        // The series must have a series format; a null one makes this throw NullPointerException.
        return ((IndexedDataSeriesDoc) getLineFormat()).getSeriesDoc().seriesFormat.lineFormat;
    }
    
    public boolean isCategoryAxis() {
        // True exactly for the directions that derive errors from x values.
        return getDirection() == 2
                || getDirection() == 1;
    }
}
