package com.tf.write.constant;

/** Text flow numbers. */
public interface TextFlowConstants {
}
