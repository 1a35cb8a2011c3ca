package com.tf.drawing;

/**
 * Anything drawn in a drawing container; {@link Shape} is the one kind the program has.
 */
public interface IShape {
}
