/*
 * Builds an achartengine line-chart intent for the stored records of one metric type. The records
 * string is split into rows and tab-separated cells, the numeric columns are rounded, and each
 * column becomes a TimeSeries plotted against the row's position. Types 1 and 4 carry a second
 * value column and get a second series and renderer. The series titles, colours and axis titles
 * are all chosen from the same type number.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SummaryGraph {
    public Intent getIntent(Context context, int choice) {
        PerformanceResultsDatabase res = new PerformanceResultsDatabase(context);
        String records = res.getRecordsOfType(choice);

        String[] splitRows = records.split("\n");
        double[] valuesAbs = new double[0];
        double[] valuesTotal = new double[0];
        // X values are row indexes 0, 1, 2 and so on, not the stored timestamps, so the chart
        // spaces points per sample rather than per unit of time.
        int[] times = new int[splitRows.length];

        double[] values = new double[splitRows.length];
        // The second-column arrays are sized only for the types that use them and stay empty
        // otherwise.
        if (choice == 4) {
            valuesAbs = new double[splitRows.length];
        }
        if (choice == 1) {
            valuesTotal = new double[splitRows.length];
        }

        for (int i = 0; i < splitRows.length; i++) {
            String[] splitCells = splitRows[i].split("\t");
            // For example, for type 1 a row whose cells after the timestamp are 33.333 and 50.0
            // gives values[0] = 33.33 and valuesTotal[0] = 50.0 at x = 0.
            values[i] = Math.round(Double.parseDouble(splitCells[1]) * 100.0) / 100.0;
            if (choice == 4) {
                valuesAbs[i] = Math.round(Double.parseDouble(splitCells[2]) * 100.0) / 100.0;
            }
            if (choice == 1) {
                valuesTotal[i] = Math.round(Double.parseDouble(splitCells[2]) * 100.0) / 100.0;
            }
            times[i] = i;
        }

        // Types outside 1 to 5 keep the placeholder title "Line1".
        TimeSeries firstSeries = new TimeSeries("Line1");
        if (choice == 1) {
            firstSeries = new TimeSeries(context.getString(R.string.cpu_usage_legend));
        } else if (choice == 2) {
            firstSeries = new TimeSeries("Cycle Usage");
        } else if (choice == 3) {
            firstSeries = new TimeSeries("Memory Usage");
        } else if (choice == 4) {
            firstSeries = new TimeSeries(context.getString(R.string.battery_usage_relative_legend));
        } else if (choice == 5) {
            firstSeries = new TimeSeries("Network Usage ");
        }

        for (int k = 0; k < times.length; k++) {
            firstSeries.add(times[k], values[k]);
        }
        // Types 1 and 4 both read cell 2 for their second series; only the legend differs.
        TimeSeries secondSeries = null;
        if (choice == 4) {
            secondSeries = new TimeSeries(context.getString(R.string.battery_usage_absolute_legend));
            for (int k = 0; k < times.length; k++) {
                secondSeries.add(times[k], valuesAbs[k]);
            }
        }
        if (choice == 1) {
            secondSeries = new TimeSeries(context.getString(R.string.cpu_usage_total_legend));
            for (int k = 0; k < times.length; k++) {
                secondSeries.add(times[k], valuesTotal[k]);
            }
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(firstSeries);

        // secondSeries is non-null only for types 1 and 4, which matches this condition.
        if (choice == 4 || choice == 1) {
            dataset.addSeries(secondSeries);
        }
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        // Both branches give square, filled points; only the colour depends on the type.
        if (choice == 1) {
            r.setColor(Color.BLUE);
            r.setPointStyle(PointStyle.SQUARE);
            r.setFillPoints(true);
        } else {
            r.setColor(Color.GREEN);
            r.setPointStyle(PointStyle.SQUARE);
            r.setFillPoints(true);
        }

        // achartengine pairs renderers with series by position, so r1 styles firstSeries and r styles
        // secondSeries. Type 1 draws green then blue, type 4 draws blue then green, and other types draw a
        // single green line.
        if (choice == 1) {
            XYSeriesRenderer r1 = new XYSeriesRenderer();
            r1.setColor(Color.GREEN);
            r1.setPointStyle(PointStyle.SQUARE);
            r1.setFillPoints(true);
            mRenderer.addSeriesRenderer(r1);
        }

        if (choice == 4) {
            XYSeriesRenderer r1 = new XYSeriesRenderer();
            r1.setColor(Color.BLUE);
            r1.setPointStyle(PointStyle.SQUARE);
            r1.setFillPoints(true);
            mRenderer.addSeriesRenderer(r1);
        }

        // Adding r after any r1 keeps the renderer count equal to the series count: two for types
        // 1 and 4, one otherwise.
        mRenderer.addSeriesRenderer(r);

        // Axis titles use size 15 and the chart title size 20. The background is black and
        // antialiasing is off.
        mRenderer.setAxisTitleTextSize(15);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.BLACK);
        mRenderer.setAntialiasing(false);
        mRenderer.setInScroll(true);

        // Types 1 and 4 take their titles from string resources, and types 2, 3 and 5 use fixed
        // English text. Any other type leaves the chart and axis titles unset.
        switch (choice) {
            case 1:
                mRenderer.setChartTitle(context.getString(R.string.cpu_usage_graph_title));
                mRenderer.setYTitle(context.getString(R.string.cpu_usage_graph_Ytitle));
                mRenderer.setXTitle(context.getString(R.string.battery_usage_graph_Xtitle));
                break;
            case 2:
                mRenderer.setChartTitle("Cycle Usage With Time ");
                mRenderer.setYTitle("Cycle Usage (%) ");
                mRenderer.setXTitle("Time ");
                break;
            case 3:
                mRenderer.setChartTitle("Memory Usage With Time ");
                mRenderer.setYTitle("Memory Usage (MB) ");
                mRenderer.setXTitle("Time ");
                break;
            case 4:
                mRenderer.setChartTitle(context.getString(R.string.battery_usage_graph_title));
                mRenderer.setYTitle(context.getString(R.string.battery_usage_graph_Ytitle));
                mRenderer.setXTitle(context.getString(R.string.battery_usage_graph_Xtitle));
                break;
            case 5:
                mRenderer.setChartTitle("Network Usage With Time ");
                mRenderer.setYTitle("Network Usage (kB) ");
                mRenderer.setXTitle("Time ");
                break;
        }

        // The returned intent opens achartengine's chart activity, with "Graph" as that activity's
        // title.
        return ChartFactory.getLineChartIntent(context, dataset, mRenderer, "Graph");
    }
}
