package com.tf.io.custom;

/**
 * A file that knows the user it is accessed as.
 */
public interface FileCredentials {

    String getUser();
}
