package tfm.chartview;

public class SeriesNode { }
