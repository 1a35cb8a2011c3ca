package com.tf.cvchart.doc;

/**
 * An empty drawing of a chart sheet whose chart has no drawing of its own.
 */
public class ChartDrawingContainer extends ShapeContainer {
}
