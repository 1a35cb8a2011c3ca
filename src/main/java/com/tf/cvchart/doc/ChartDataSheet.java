package com.tf.cvchart.doc;

import java.util.TreeMap;

/**
 * The values that a chart keeps with itself (the cached cells of its references, or the values
 * given in the chart): by kind (1 values, 2 categories, 3 bubble sizes), point and series.
 */
public class ChartDataSheet {

    /** 0 series in columns, 1 series in rows */
    public int m_orientationType;
    private final int firstRow;
    private final int firstColumn;
    private final int lastRow;
    private final int lastColumn;
    private final TreeMap cells = new TreeMap();

    public ChartDataSheet(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    private static Long key(int type, int point, int series) {
        return Long.valueOf(((long) type << 40) | ((long) (series & 0xFFFF) << 20) | (point & 0xFFFFF));
    }

    public void setCellData(int type, int point, int series, String text, int format) {
        cells.put(key(type, point, series), new VariantValue(text, (short) format));
    }

    public void setCellData(int type, int point, int series, double number, int format) {
        cells.put(key(type, point, series), new VariantValue(number, (short) format));
    }

    public VariantValue getCell(int type, int point, int series) {
        return (VariantValue) cells.get(key(type, point, series));
    }

    /** The number of points of a series of the given kind: one more than its last point. */
    public int getPointCount(int type, int series) {
        int count = 0;
        Long from = key(type, 0, series);
        Long to = key(type, 0xFFFFF, series);
        for (Object k : cells.subMap(from, true, to, true).keySet()) {
            count = Math.max(count, (int) (((Long) k).longValue() & 0xFFFFF) + 1);
        }
        return count;
    }

    /** The cells of a kind, by series and point. */
    public VariantValue[][] getSheetData(int type) {
        int series = 0;
        for (Object k : cells.keySet()) {
            long v = ((Long) k).longValue();
            if ((v >> 40) == type) {
                series = Math.max(series, (int) ((v >> 20) & 0xFFFF) + 1);
            }
        }
        VariantValue[][] data = new VariantValue[series][];
        for (int s = 0; s < series; s++) {
            data[s] = new VariantValue[getPointCount(type, s)];
            for (int p = 0; p < data[s].length; p++) {
                data[s][p] = getCell(type, p, s);
            }
        }
        return data;
    }

    private Double[] numbers(int type, int series) {
        Double[] values = new Double[getPointCount(type, series)];
        for (int p = 0; p < values.length; p++) {
            VariantValue v = getCell(type, p, series);
            values[p] = v != null && v.isNumber() ? Double.valueOf(v.getNumber()) : null;
        }
        return values;
    }

    /** The values of a series. */
    public Double[] getSeriesDataAt(short series) {
        return numbers(1, series);
    }

    /** The categories of a series as numbers (the x values of a scatter chart). */
    public Double[] getCategoryValuesAt(short series) {
        return numbers(2, series);
    }

    /** The bubble sizes of a series. */
    public Double[] getBubbleSizesAt(short series) {
        return numbers(3, series);
    }

    /** The categories of a series as text. */
    public String[] getCategoryLabelsAt(short series) {
        String[] labels = new String[getPointCount(2, series)];
        for (int p = 0; p < labels.length; p++) {
            VariantValue v = getCell(2, p, series);
            labels[p] = v == null ? null : v.isString() ? v.getString() : null;
        }
        return labels;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }
}
