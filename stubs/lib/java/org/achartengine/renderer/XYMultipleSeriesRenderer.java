/*
 * Stand-in for the achartengine charting library (not served by any registry): the classes and
 * members that the program calls, drawing a plain line chart.
 */
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** How a chart is drawn: its titles, text sizes, background, and one renderer a series, in order. */
public class XYMultipleSeriesRenderer implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private boolean applyBackgroundColor = false;
    private int backgroundColor = 0xff000000;
    private boolean antialiasing = true;
    private boolean inScroll = false;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setAntialiasing(boolean on) { antialiasing = on; }
    public boolean isAntialiasing() { return antialiasing; }
    /**
     * The flag is only stored; this stub's drawing never reads it, whereas the library's view
     * consults it when laying the chart out inside a scrolling parent.
     */
    public void setInScroll(boolean on) { inScroll = on; }
    public boolean isInScroll() { return inScroll; }
}
