package com.tf.thinkdroid.common.app;

/**
 * Provides idle handling
 *
 */
public interface IdleHandler {
	/**
	 * @return the idle timeout in milliseconds.
	 */
	int getIdleTimeout();
	/**
	 * @return {@code true} if user should be treated as idle,
	 * even if there is some interaction.
	 */
	boolean isStrict();
	/**
	 * Called when the device is being idle.
	 */
	void onTimeout();
}
