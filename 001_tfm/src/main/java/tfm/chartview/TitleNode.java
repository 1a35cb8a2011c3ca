package tfm.chartview;

public class TitleNode { }
