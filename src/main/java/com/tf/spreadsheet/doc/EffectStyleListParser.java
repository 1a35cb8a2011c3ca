package com.tf.spreadsheet.doc;

/**
 * The fill styles of one chart series, as a chart's drawing keeps them per series.
 */
public class EffectStyleListParser {
}
