package com.tf.cvcalc.doc;

/**
 * The anchors of a sheet's drawing objects (kept by the shapes' cell bounds).
 */
public class AnchorMgr {
}
