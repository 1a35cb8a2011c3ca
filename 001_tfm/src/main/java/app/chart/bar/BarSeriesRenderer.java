package app.chart.bar;

public class BarSeriesRenderer extends BarLayoutBase { }
