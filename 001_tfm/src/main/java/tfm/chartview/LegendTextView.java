package tfm.chartview;

public class LegendTextView { }
