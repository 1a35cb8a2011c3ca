package com.tf.cvchart.doc;

public class IndexedDataSeriesDoc extends com.tf.cvchart.doc.Node { }
