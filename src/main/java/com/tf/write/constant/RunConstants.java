package com.tf.write.constant;

/** Constants of run attributes. */
public interface RunConstants {
}
