/*
 * Abstract base that chart type records extend; it adds nothing to Node.
 */
package com.tf.cvchart.doc.rec.charttype;

public abstract class ChartTypeRec extends com.tf.cvchart.doc.Node { }
