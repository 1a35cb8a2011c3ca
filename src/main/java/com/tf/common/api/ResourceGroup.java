package com.tf.common.api;

/**
 * The group of resources (messages) a result's codes are looked up in.
 */
public interface ResourceGroup extends ResultInfo {
}
