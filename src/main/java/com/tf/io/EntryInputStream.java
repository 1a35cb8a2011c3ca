package com.tf.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * The current entry of a zip stream, for a reader that closes what it reads: closing closes the entry
 * only, so the zip stream can go on to the next one.
 */
public class EntryInputStream extends FilterInputStream {

    public EntryInputStream(ZipInputStream in) {
        super(in);
    }

    @Override
    public void close() throws IOException {
        ((ZipInputStream) in).closeEntry();
    }
}
