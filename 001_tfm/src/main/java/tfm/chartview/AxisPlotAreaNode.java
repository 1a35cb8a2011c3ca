package tfm.chartview;

public class AxisPlotAreaNode { }
