package com.tf.thinkdroid.pdf.app;

/**
 * Told which item of a popup bar was chosen: the item's label resource and its value ("" when the
 * bar has no values).
 */
interface ItemSelectListener {
	void onItemSelected(int labelId, String value);
}
