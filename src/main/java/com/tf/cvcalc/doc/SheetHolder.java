/*
 * Keeps a fixed reference to the CVCalcBook given at construction.
 */
package com.tf.cvcalc.doc;

class SheetHolder extends CVDocBase {
	private final CVCalcBook book;

	SheetHolder(CVCalcBook book) {
		this.book = book;
	}
}
