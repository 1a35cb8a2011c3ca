/*
 * A plain File built from a path string; it adds nothing to File's own behavior.
 */
package com.tf.io;

import java.io.File;

/**
 * A document's file.
 */
public class XFile extends File {

    public XFile(String path) {
        super(path);
    }
}
