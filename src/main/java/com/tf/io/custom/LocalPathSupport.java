package com.tf.io.custom;

/**
 * A file that has a path in the local file system.
 */
public interface LocalPathSupport {

    String getLocalFilePath();
}
