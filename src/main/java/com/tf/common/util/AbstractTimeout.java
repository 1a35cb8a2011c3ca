/*
 * Calls onTimeout once a period passes with no renewal. start marks the instance started and
 * schedules the first countdown. Each later renew cancels the pending task and schedules a new one
 * on one single-thread executor that every instance shares.
 */
package com.tf.common.util;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Abstract class for timeouts.
 */
public abstract class AbstractTimeout {
	public static boolean					debug = false;
	/**
	 * shared executor for all instances
	 */
	private static ScheduledThreadPoolExecutor scheduleExecutor = new ScheduledThreadPoolExecutor(1);
	/**
	 * Pending countdown; it is null before the first schedule and after dispose.
	 */
	private ScheduledFuture					future;
	private long							periodMillis = -1;
	private Runnable						timeoutCaller = new TimeoutRunner(this);

	private boolean started = false;

	public AbstractTimeout(long periodMillis) {
		this.periodMillis = periodMillis;
	}
	
	/**
	 * Stops the executor that every instance shares. After this, renew schedules nothing, so no
	 * instance can time out again.
	 */
	public static void shutdown() {
		scheduleExecutor.shutdownNow();
	}
	
	public void dispose() {
		if (future != null) {
			// Passing true interrupts an onTimeout that is already running, whereas renew lets a
			// running one finish.
			future.cancel(true);
			future = null;
		}
	}
	
	public boolean isStarted() {
		return started;
	}
	
	protected abstract void onTimeout();
	
	public void renew() {
		if (debug) {
			System.out.println("[AbstractTimeout] renew() at " + new Date());
		}
		
		if (!started) {
			if (debug) {
				System.out.println(" - ignore since not started");
			}
			return;
		}

		if (future != null) {
			future.cancel(false);
		}
		
		if (!scheduleExecutor.isShutdown()) {
			future = scheduleExecutor.schedule(timeoutCaller, periodMillis, TimeUnit.MILLISECONDS);
			}
		}

	public void start() {
		if (debug) {
			System.out.println("[AbstractTimeout] start()");
		}
		started = true;
		renew();
	}

}
