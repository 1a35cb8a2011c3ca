package com.tf.io;

import java.io.IOException;

/**
 * A file that this process can lock against writes by others.
 */
public interface LockSupport {

    boolean lock() throws IOException;

    String getLockToken();
}
