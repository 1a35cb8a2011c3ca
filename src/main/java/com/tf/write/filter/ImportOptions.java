package com.tf.write.filter;

/** Import settings as the binary reader names them. */
public interface ImportOptions extends ImportProperties {
}
