/*
 * Stand-in for the achartengine charting library (not served by any registry): the classes and
 * members that the program calls, drawing a plain line chart.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The series that one chart draws. */
public class XYMultipleSeriesDataset implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<TimeSeries> series = new ArrayList<TimeSeries>();

    public synchronized void addSeries(TimeSeries s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized TimeSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
