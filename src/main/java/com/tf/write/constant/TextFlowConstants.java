package com.tf.write.constant;

/** Text flow numbers. */
public interface TextFlowConstants {

    /** How text flows: horizontally, vertically from the right, and the rotated variants. */
    String[] TEXT_FLOW_NAMES = {"lr-tb", "tb-rl", "bt-lr", "lr-tb-v", "tb-rl-v"};
}
