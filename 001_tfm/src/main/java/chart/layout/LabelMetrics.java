package chart.layout;

public class LabelMetrics { }
