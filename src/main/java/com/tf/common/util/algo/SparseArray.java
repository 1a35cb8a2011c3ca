package com.tf.common.util.algo;

import java.util.TreeMap;

/**
 * Objects by int key, for keys spread over a wide range.
 */
public class SparseArray {

    private final TreeMap map = new TreeMap();

    public SparseArray() {
    }

    public void put(int key, Object value) {
        map.put(Integer.valueOf(key), value);
    }

    /** The value of the key, or null. */
    public Object get(int key) {
        return map.get(Integer.valueOf(key));
    }

    public void remove(int key) {
        map.remove(Integer.valueOf(key));
    }

    public int size() {
        return map.size();
    }
}
