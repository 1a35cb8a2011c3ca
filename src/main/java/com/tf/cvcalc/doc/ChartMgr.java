package com.tf.cvcalc.doc;

/**
 * The charts of a sheet (kept by the sheet's chart shapes).
 */
public class ChartMgr {
}
