package tfm.chartview;

public class TrendNode { }
