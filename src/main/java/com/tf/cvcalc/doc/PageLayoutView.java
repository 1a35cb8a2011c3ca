package com.tf.cvcalc.doc;

/**
 * The page layout of a sheet as the views read it.
 */
public interface PageLayoutView extends PageLayoutModel {
}
