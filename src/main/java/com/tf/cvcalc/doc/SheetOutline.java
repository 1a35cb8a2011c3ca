package com.tf.cvcalc.doc;

/**
 * The outline settings of a sheet (WSBOOL): where summaries go, whether outline symbols and page
 * breaks show, and the alternate (Lotus) evaluation rules.
 */
public class SheetOutline {
	public boolean showAutoBreaks;
	public boolean dialog;
	public boolean applyStyles;
	public boolean rowSumsBelow = true;
	public boolean colSumsRight = true;
	public boolean showGuts = true;
	public boolean alternateExpression;
	public boolean alternateFormula;
}
