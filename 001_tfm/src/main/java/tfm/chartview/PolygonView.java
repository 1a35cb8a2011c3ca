package tfm.chartview;

public class PolygonView { }
