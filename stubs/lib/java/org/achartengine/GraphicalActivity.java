/*
 * Stand-in for the achartengine charting library (not served by any registry): the classes and
 * members that the program calls, drawing a plain line chart.
 */
package org.achartengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Shows the line chart of the intent's dataset and renderer. */
public class GraphicalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(ChartFactory.TITLE));
        // The view is built straight from the dataset and renderer extras, whereas the library's
        // activity takes a ready chart object from the intent and shows it in its own graphical
        // view.
        setContentView(new LineChartView(this,
                (XYMultipleSeriesDataset) getIntent().getSerializableExtra(ChartFactory.DATASET),
                (XYMultipleSeriesRenderer) getIntent().getSerializableExtra(ChartFactory.RENDERER)));
    }

    /** The chart: its title, its axes and titles, and each series as a line with marked points. */
    static class LineChartView extends View {
        private final XYMultipleSeriesDataset dataset;
        private final XYMultipleSeriesRenderer renderer;

        LineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
            super(context);
            this.dataset = dataset;
            this.renderer = renderer;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (renderer.isApplyBackgroundColor()) {
                canvas.drawColor(renderer.getBackgroundColor());
            }
            Paint text = new Paint(renderer.isAntialiasing() ? Paint.ANTI_ALIAS_FLAG : 0);
            text.setColor(Color.LTGRAY);
            text.setTextSize(renderer.getChartTitleTextSize());
            canvas.drawText(renderer.getChartTitle(), 10, renderer.getChartTitleTextSize() + 4, text);
            float left = 50;
            float top = renderer.getChartTitleTextSize() + 20;
            float right = w - 20;
            float bottom = h - 40;
            // minY starts at 0, so the vertical range always includes zero, whereas the library
            // takes the range from the data unless the renderer sets one.
            double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                TimeSeries series = dataset.getSeriesAt(s);
                for (int i = 0; i < series.getItemCount(); i++) {
                    minX = Math.min(minX, series.getX(i));
                    maxX = Math.max(maxX, series.getX(i));
                    minY = Math.min(minY, series.getY(i));
                    maxY = Math.max(maxY, series.getY(i));
                }
            }
            if (maxX <= minX) {
                maxX = minX + 1;
            }
            if (maxY <= minY) {
                maxY = minY + 1;
            }
            Paint axis = new Paint();
            axis.setColor(Color.GRAY);
            canvas.drawLine(left, bottom, right, bottom, axis);
            canvas.drawLine(left, top, left, bottom, axis);
            text.setTextSize(renderer.getAxisTitleTextSize());
            canvas.drawText(renderer.getXTitle(), (left + right) / 2, h - 10, text);
            canvas.drawText(renderer.getYTitle(), 4, top - 4, text);
            // the axes' ranges
            canvas.drawText(String.valueOf(maxY), 4, top + 12, text);
            canvas.drawText(String.valueOf(minY), 4, bottom, text);
            canvas.drawText(String.valueOf(minX), left, bottom + 14, text);
            String last = String.valueOf(maxX);
            canvas.drawText(last, right - text.measureText(last), bottom + 14, text);
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                TimeSeries series = dataset.getSeriesAt(s);
                // A series with no renderer of its own gets a default one here, whereas the
                // library's chart factory rejects a renderer whose series count differs from the
                // dataset's.
                XYSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s)
                        : new XYSeriesRenderer();
                Paint line = new Paint(renderer.isAntialiasing() ? Paint.ANTI_ALIAS_FLAG : 0);
                line.setColor(r.getColor());
                line.setStrokeWidth(2);
                line.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                float px = 0, py = 0;
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = (float) (left + (series.getX(i) - minX) / (maxX - minX) * (right - left));
                    float y = (float) (bottom - (series.getY(i) - minY) / (maxY - minY) * (bottom - top));
                    if (i > 0) {
                        canvas.drawLine(px, py, x, y, line);
                    }
                    if (r.getPointStyle() == PointStyle.SQUARE) {
                        canvas.drawRect(x - 3, y - 3, x + 3, y + 3, line);
                    } else if (r.getPointStyle() == PointStyle.CIRCLE) {
                        canvas.drawCircle(x, y, 3, line);
                    }
                    px = x;
                    py = y;
                }
                text.setColor(r.getColor());
                canvas.drawText(series.getTitle(), left + 10 + s * 150, h - 26, text);
            }
        }
    }
}
