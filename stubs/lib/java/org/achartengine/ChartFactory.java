/*
 * Stand-in for the achartengine charting library (not served by any registry): the classes and
 * members that the program calls, drawing a plain line chart.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Makes the intent of the activity that shows a chart. */
public class ChartFactory {
    public static final String DATASET = "dataset";
    public static final String RENDERER = "renderer";
    public static final String TITLE = "title";

    private ChartFactory() {
    }

    public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String activityTitle) {
        Intent intent = new Intent(context, GraphicalActivity.class);
        intent.putExtra(DATASET, dataset);
        intent.putExtra(RENDERER, renderer);
        intent.putExtra(TITLE, activityTitle);
        return intent;
    }
}
