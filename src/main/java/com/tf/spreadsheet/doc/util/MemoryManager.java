package com.tf.spreadsheet.doc.util;

/**
 * Watches the memory while a big document is read, so the reader stops before the heap runs out.
 */
public final class MemoryManager {

	/** The number of rows after which the reader checks the memory now and then. */
	public static final int THRESHOLD = 5000;

	/** The free memory (bytes) below which reading stops. */
	private static final long RESERVE = 4L * 1024 * 1024;

	private static final MemoryManager INSTANCE = new MemoryManager();

	private boolean monitoring;

	private MemoryManager() {
	}

	public static MemoryManager getInstance() {
		return INSTANCE;
	}

	public void setMonitoring(boolean monitoring) {
		this.monitoring = monitoring;
	}

	/** Whether there is memory enough to go on. */
	public boolean isMemoryAvailable() {
		if (!monitoring) {
			return true;
		}
		Runtime rt = Runtime.getRuntime();
		long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
		return free > RESERVE;
	}
}
