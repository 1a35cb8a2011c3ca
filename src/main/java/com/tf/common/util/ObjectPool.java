/*
 * Synchronized LIFO stack: push inserts at index 0, pop removes index 0, returning null when
 * empty.
 */
package com.tf.common.util;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool {
	
	private List items = new ArrayList(5);

	public Object pop() {
		synchronized (items) {
			return (items.size() == 0) ? null : items.remove(0);
		}
	}
	
	public void push(Object item) {
		synchronized (items) {
			items.add(0, item);
		}
	}
}
