package com.tf.cvcalc.doc;

/**
 * The page layout of a sheet: what is laid out over its cells besides the grid.
 */
public interface PageLayoutModel {
}
