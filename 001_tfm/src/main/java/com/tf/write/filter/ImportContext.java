package com.tf.write.filter;

/** An importer that reads straight into the model while it goes. */
public interface ImportContext {
}
