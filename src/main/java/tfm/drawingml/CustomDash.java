package tfm.drawingml;

/** A line's custom dash (custDash): its dashes and spaces, which the chart's line records draw as a plain dash. */
public class CustomDash {
}
