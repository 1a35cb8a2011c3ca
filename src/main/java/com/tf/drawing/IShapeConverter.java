package com.tf.drawing;

/**
 * Converts the shape records of a binary document into shapes.
 */
public interface IShapeConverter {
}
