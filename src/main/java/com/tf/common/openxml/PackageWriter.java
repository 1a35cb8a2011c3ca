package com.tf.common.openxml;

/**
 * Holds the reader of the package a document was read from, for writing the document back: parts
 * that were not changed are copied from it.
 */
public final class PackageWriter {

    private static PackageReader reader;

    private PackageWriter() {
    }

    public static synchronized void setReader(PackageReader packageReader) {
        reader = packageReader;
    }
}
