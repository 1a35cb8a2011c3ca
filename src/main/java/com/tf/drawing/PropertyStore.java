package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values that a drawing host keeps for its shapes.
 */
public class PropertyStore {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public void put(String name, Object value) {
		if (value == null) {
			values.remove(name);
		} else {
			values.put(name, value);
		}
	}

	public boolean contains(String name) {
		return values.containsKey(name);
	}
}
