package app.chart.bar;

public class SurfaceRenderer extends BarLayoutBase { }
