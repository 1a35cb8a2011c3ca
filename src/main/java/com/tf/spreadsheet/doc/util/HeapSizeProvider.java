package com.tf.spreadsheet.doc.util;

/**
 * Tells how much of the native heap is in use, for the memory checks of the sheet model.
 */
public interface HeapSizeProvider {
	long getNativeHeapSize();
}
