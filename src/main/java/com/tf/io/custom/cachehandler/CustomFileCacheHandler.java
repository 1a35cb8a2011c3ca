package com.tf.io.custom.cachehandler;

/**
 * Keeps local copies of a custom file system's files.
 */
public interface CustomFileCacheHandler {
}
