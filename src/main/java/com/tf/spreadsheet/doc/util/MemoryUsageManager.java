package com.tf.spreadsheet.doc.util;

/**
 * The process-wide memory watch of the sheet model: the viewer installs one that asks the system
 * for the native heap in use.
 */
public class MemoryUsageManager {
	private static MemoryUsageManager instance;

	private final HeapSizeProvider provider;

	public MemoryUsageManager(HeapSizeProvider provider) {
		this.provider = provider;
	}

	public static void setInstance(MemoryUsageManager manager) {
		instance = manager;
	}
}
