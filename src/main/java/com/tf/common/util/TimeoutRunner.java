package com.tf.common.util;

/**
 * Calls the timeout method of the owning {@linkplain AbstractTimeout}.
 */
class TimeoutRunner implements Runnable {
	final AbstractTimeout owner;

	TimeoutRunner(AbstractTimeout timeout) {
		owner = timeout;
	}

	@Override
	public void run() {
		this.owner.onTimeout();
	}
}
