package tfm.stacked;

import com.tf.cvchart.doc.rec.charttype.ScatterRec;

/**
 * The values of a chart type group, by set (0 the values, 1 the positions along the category
 * axis, 2 the categories), series and point. In a stacked group (flag 0x01) the values of set 0
 * are read stacked: each point adds to the points of the series before it, positive values on the
 * positive ones and negative values on the negative ones.
 */
public class DataModel {

    /** the values are stacked */
    public static final byte STACKED = 0x01;
    /** the group draws lines through its points with smoothing */
    public static final byte SMOOTH = 0x04;
    /** the points have markers (scatter and line groups) */
    public static final byte MARKERS = 0x10;

    private final Double[][][] sets = new Double[3][][];
    private final int[] added = new int[3];
    private final int seriesCount;
    private byte flags;
    private ScatterRec scatterRec;
    private int columnCount;

    public DataModel(int seriesCount) {
        this.seriesCount = seriesCount;
        for (int i = 0; i < sets.length; i++) {
            sets[i] = new Double[seriesCount][];
        }
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setScatterRec(ScatterRec rec) {
        scatterRec = rec;
    }

    /** The values of the next series of the set. */
    public void setValues(byte set, Double[] values) {
        if (added[set] < seriesCount) {
            sets[set][added[set]++] = values;
        }
    }

    /** All series are in: the number of points is the longest series'. */
    public void finish() {
        columnCount = 0;
        for (int s = 0; s < seriesCount; s++) {
            columnCount = Math.max(columnCount, getPointCount(s));
        }
    }

    private boolean isStacked() {
        return (flags & STACKED) != 0;
    }

    private Double raw(int set, int series, int point) {
        Double[] values = sets[set][series];
        return values == null || point < 0 || point >= values.length ? null : values[point];
    }

    public int getSeriesCount() { return seriesCount; }
    public int getRowCount() { return seriesCount; }
    public int getColumnCount() { return columnCount; }
    public int getCategoryCount() { return columnCount; }
    public int getPointCount() { return columnCount; }

    /** The number of values of a series. */
    public int getPointCount(int series) {
        Double[] values = sets[0][series];
        return values == null ? 0 : values.length;
    }

    public int getCount(int series) {
        return getPointCount(series);
    }

    public Double[] getValues(byte set, int series) {
        return getValues(set, series, isStacked());
    }

    /** The values of a series, stacked on the series before it or as they are. */
    public Double[] getValues(byte set, int series, boolean stacked) {
        Double[] values = sets[set][series];
        if (values == null || set != 0 || !stacked || !isStacked()) {
            return values;
        }
        Double[] result = new Double[values.length];
        for (int p = 0; p < values.length; p++) {
            result[p] = getValue(set, series, p, true);
        }
        return result;
    }

    public Double getValue(byte set, int series, int point) {
        return getValue(set, series, point, true);
    }

    public Double valueAt(byte set, int series, int point) {
        return getValue(set, series, point);
    }

    /**
     * A value; with stacked set and a stacked group, the top of the point's part of the stack.
     */
    public Double getValue(byte set, int series, int point, boolean stacked) {
        Double value = raw(set, series, point);
        if (value == null || set != 0 || !stacked || !isStacked()) {
            return value;
        }
        return Double.valueOf(stackBase(series, point, value.doubleValue() >= 0) + value.doubleValue());
    }

    /** The sum of the values of the series before this one on the same side of zero. */
    private double stackBase(int series, int point, boolean positive) {
        double base = 0;
        for (int s = 0; s < series; s++) {
            Double v = raw(0, s, point);
            if (v != null && (v.doubleValue() >= 0) == positive) {
                base += v.doubleValue();
            }
        }
        return base;
    }

    /** The bottom of the point's part of the stack (0 when the group is not stacked). */
    public Double getAltValue(int series, int point) {
        Double value = raw(0, series, point);
        if (!isStacked()) {
            return Double.valueOf(0);
        }
        return Double.valueOf(stackBase(series, point, value == null || value.doubleValue() >= 0));
    }

    /** A value as read (stacked in a stacked group), 0 for an empty point. */
    public double getValue(int series, int point) {
        return getValue(series, point, true);
    }

    public double getValue(int series, int point, boolean stacked) {
        Double value = getValue((byte) 0, series, point, stacked);
        return value == null ? 0 : value.doubleValue();
    }

    public Double getValueAt(int series, int point) {
        return raw(0, series, point);
    }

    /** A value of the first series, 0 for an empty point. */
    public double getValueAt(int point) {
        Double value = raw(0, 0, point);
        return value == null ? 0 : value.doubleValue();
    }

    private double extreme(byte set, boolean max, boolean stacked) {
        double result = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int s = 0; s < seriesCount; s++) {
            Double[] values = sets[set][s];
            for (int p = 0; values != null && p < values.length; p++) {
                Double v = getValue(set, s, p, stacked);
                if (v != null) {
                    result = max ? Math.max(result, v.doubleValue()) : Math.min(result, v.doubleValue());
                }
            }
        }
        return result;
    }

    /** The largest value of a set over all series (stacked in a stacked group). */
    public double getMax(byte set) { return extreme(set, true, true); }

    public double getMin(byte set) { return extreme(set, false, true); }

    /** The largest value of a set as read. */
    public double getDataMax(byte set) { return extreme(set, true, false); }

    public double getDataMin(byte set) { return extreme(set, false, false); }

    private double extremeAt(int point, boolean max, boolean stacked) {
        double result = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int s = 0; s < seriesCount; s++) {
            Double v = getValue((byte) 0, s, point, stacked);
            if (v != null) {
                result = max ? Math.max(result, v.doubleValue()) : Math.min(result, v.doubleValue());
            }
        }
        return result;
    }

    /** The largest value at a point over the series. */
    public double getMaxAt(int point) { return extremeAt(point, true, true); }

    public double getMinAt(int point) { return extremeAt(point, false, true); }

    /** The highest value at a point (the top of a high-low line). */
    public double getUpperValue(int point) { return extremeAt(point, true, false); }

    /** The lowest value at a point (the bottom of a high-low line). */
    public double getLowerValue(int point) { return extremeAt(point, false, false); }

    public double getUpperBound(int point) { return extremeAt(point, true, true); }

    public double getLowerBound(int point) { return extremeAt(point, false, true); }

    /** The largest value at a point, for the labels above the bars. */
    public double getLowValue(int point) { return extremeAt(point, true, true); }

    /** The smallest value at a point, for the labels below the bars. */
    public double getHighValue(int point) { return extremeAt(point, false, true); }

    private double sideSum(int point, boolean positive) {
        double sum = 0;
        for (int s = 0; s < seriesCount; s++) {
            Double v = raw(0, s, point);
            if (v != null && (v.doubleValue() >= 0) == positive) {
                sum += v.doubleValue();
            }
        }
        return sum;
    }

    /** The sum of the positive values at a point. */
    public double getPositiveValue(int point) { return sideSum(point, true); }

    /** The sum of the negative values at a point. */
    public double getNegativeValue(int point) { return sideSum(point, false); }

    public double getPositiveExtent(byte set) {
        double max = 0;
        for (int p = 0; p < columnCount; p++) {
            max = Math.max(max, sideSum(p, true));
        }
        return max;
    }

    public double getNegativeExtent(byte set) {
        double min = 0;
        for (int p = 0; p < columnCount; p++) {
            min = Math.min(min, sideSum(p, false));
        }
        return min;
    }

    /** The sum of the sizes of the values at a point (the 100% of a percent stack). */
    public double getColumnTotal(int point) {
        double sum = 0;
        for (int s = 0; s < seriesCount; s++) {
            Double v = raw(0, s, point);
            if (v != null) {
                sum += Math.abs(v.doubleValue());
            }
        }
        return sum;
    }

    /** The sum of the sizes of the values of a series (the whole of a pie). */
    public double getSeriesTotal(int series) {
        double sum = 0;
        Double[] values = sets[0][series];
        for (int p = 0; values != null && p < values.length; p++) {
            if (values[p] != null) {
                sum += Math.abs(values[p].doubleValue());
            }
        }
        return sum;
    }

    public double getTotal(int series) {
        return getSeriesTotal(series);
    }

    /** True when no series has a value. */
    public boolean isEmpty() {
        for (int s = 0; s < seriesCount; s++) {
            for (int p = 0; p < getPointCount(s); p++) {
                if (raw(0, s, p) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isEmpty(int series, int point) {
        return raw(0, series, point) == null;
    }

    public boolean isSeriesHidden(int series) {
        return sets[0][series] == null;
    }

    public boolean isLineHidden(int series) {
        return isSeriesHidden(series);
    }

    public boolean isPointHidden(int series, int point) {
        return isEmpty(series, point);
    }

    public boolean isCellHidden(int series, int point) {
        return isEmpty(series, point);
    }

    public boolean hasSmoothing() {
        return (flags & SMOOTH) != 0;
    }

    public boolean hasMarkers() {
        return (flags & MARKERS) != 0;
    }

    /** Whether the series' values are to be marked: a series with values has markers when the group has. */
    public boolean hasMarkers(int series) {
        return hasMarkers() && !isSeriesHidden(series);
    }

    public ScatterRec getScatterRec() {
        return scatterRec;
    }
}
