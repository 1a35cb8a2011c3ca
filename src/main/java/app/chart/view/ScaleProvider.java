/*
 * Abstract source of one float size, returned by ChartRenderer.createMetrics.
 */
package app.chart.view;

public abstract class ScaleProvider {

  public abstract float getSize();
}
