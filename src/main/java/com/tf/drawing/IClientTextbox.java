package com.tf.drawing;

/**
 * The text of a shape, kept by the document format.
 */
public interface IClientTextbox {
}
