package com.tf.base;

/**
 * Marks a class that is named at run time (by reflection or from another module) and must keep its name.
 */
public interface Fragile {
}
