package com.tf.common.api;

/**
 * What an operation's result refers to.
 */
public interface ResultInfo {
}
