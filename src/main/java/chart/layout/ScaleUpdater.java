package chart.layout;

/**
 * ScaleUpdater interface provides the recalculate( ) method that helps calculate
 * all the axis range and appearances. This calculation includes the size, position
 * of axis, axis title, chart title, plot area, data label, legend,
 * legend key, series step.
 *
 */
public interface ScaleUpdater {
    /**
     * Updates a chart so that recalculates its size,
     * or stretches its chart to the current client's area.
     */
    public void recalculate();
}
