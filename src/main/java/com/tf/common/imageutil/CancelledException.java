package com.tf.common.imageutil;

/**
 * This RuntimeException means that image adjustment is cancelled.
 * ImageAdjuster throws it when its CancelCheck reports cancellation.
 * 
 */
public class CancelledException extends RuntimeException {
}
