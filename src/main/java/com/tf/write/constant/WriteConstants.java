package com.tf.write.constant;

/** Constants of the word processing model. */
public interface WriteConstants {
}
