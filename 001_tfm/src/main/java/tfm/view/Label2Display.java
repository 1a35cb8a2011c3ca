package tfm.view;

public class Label2Display { }
