package com.tf.show.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures that the document's actions wait for, made once the document is read.
 */
public class ActionImageHandler {

	private final List<Runnable> pending = new ArrayList<Runnable>();

	/** Makes the pictures waited for, in the order they were asked for. */
	public void process() {
		for (Runnable task : pending) {
			task.run();
		}
		pending.clear();
	}
}
