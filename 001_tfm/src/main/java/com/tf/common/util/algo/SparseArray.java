package com.tf.common.util.algo;

/**
 * Objects by int key, kept in key order.
 */
public class SparseArray extends android.util.SparseArray<Object> {
}
