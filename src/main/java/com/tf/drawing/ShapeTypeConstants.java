/*
 * An interface with no members, so implementing it adds nothing.
 */
package com.tf.drawing;

public interface ShapeTypeConstants {
}
