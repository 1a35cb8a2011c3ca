package com.tf.cvchart.doc;

public class IndexedTrendErrorDoc extends com.tf.cvchart.doc.Node { }
