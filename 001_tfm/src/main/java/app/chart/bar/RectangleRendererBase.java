package app.chart.bar;

public class RectangleRendererBase extends BarLayoutBase { }
