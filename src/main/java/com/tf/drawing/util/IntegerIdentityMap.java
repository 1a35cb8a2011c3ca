package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values by int key. The first flag makes every call hold the map's lock, the second keeps the keys
 * in the order they were first put.
 */
public class IntegerIdentityMap<V> {

	private final Map<Integer, V> map;

	public IntegerIdentityMap() {
		this(false, false);
	}

	public IntegerIdentityMap(boolean synchronize, boolean keepOrder) {
		Map<Integer, V> m = keepOrder ? new LinkedHashMap<Integer, V>() : new HashMap<Integer, V>();
		map = synchronize ? Collections.synchronizedMap(m) : m;
	}

	public V get(int key) {
		return map.get(Integer.valueOf(key));
	}

	public V put(int key, V value) {
		return map.put(Integer.valueOf(key), value);
	}

	/** The keys, as a list of their own. */
	public List<Integer> keyList() {
		synchronized (map) {
			return new ArrayList<Integer>(map.keySet());
		}
	}

	public void clear() {
		map.clear();
	}
}
