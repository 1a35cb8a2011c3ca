package app.chart.bar;

public class ColumnRenderer extends BarLayoutBase { }
