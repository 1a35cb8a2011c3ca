/*
 * Stand-in for the achartengine charting library (not served by any registry): the classes and
 * members that the program calls, drawing a plain line chart.
 */
package org.achartengine.chart;

/** How the points of a line are marked. */
public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
